/*
 * Reacts to edits of a text field in a role chosen by fragmentType, and does all its work in
 * onTextChanged. Type 0 treats the fragment as a DialpadFragment and toggles the call buttons.
 * Inside DialerActivity it replaces the previous contact and call-log searches with ones for the
 * typed digits, and inside OutgoingCallingActivity it sends the newly typed character as DTMF
 * through CallEventHandler. Any other type treats the fragment as a ContactsFragment and warns
 * once the text reaches 20 characters.
 */
package com.galsavik.jse.mobile.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.w_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.work.c_2
import app.analytics.AppLogger
import app.call2.CallAction
import app.call2.CallEventHandler
import app.callback.ViewCallback
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.DialerActivity
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import com.vallelia.android.juiceinterface.DtmfKeyParams
import app.settings.ContactsFragment
import app.blocking.DialerSearchObserver
import app.contacts2.fetchContactByNumber
import java.util.HashMap
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * fragment must be a DialpadFragment when fragmentType is 0 and a ContactsFragment otherwise, or
 * the casts in onTextChanged throw ClassCastException.
 */
class FragmentTextWatcher(private val fragment: Fragment, private val fragmentType: Int) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {


        when (fragmentType) {
            0 -> {

            }
            1 -> {


            }
        }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        when (fragmentType) {
            0 -> {

            }
            1 -> {

            }

        }
    }



    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (fragmentType) {
            0 -> {
                val dialpadFragment = fragment as DialpadFragment

                // Disables the fragment's two call buttons when the text is null, or when it is
                // non-empty and c_2.p returns false for it; empty text leaves them enabled.
                if (dialpadFragment.mDigits.text == null || (!c_2.p(dialpadFragment.mDigits.text.toString()) && dialpadFragment.mDigits.text.length != 0)) {
                    dialpadFragment.mAudioCall.isEnabled = false
                    dialpadFragment.mVideoCall.isEnabled = false
                } else {
                    dialpadFragment.mAudioCall.isEnabled = true
                    dialpadFragment.mVideoCall.isEnabled = true
                }

                if (fragment.context is DialerActivity) {
                    val dialerActivity = fragment.getContext() as DialerActivity
                    val query = dialpadFragment.mDigits.text.toString()
                    val hasDial = c_2.p(dialpadFragment.mDigits.text.toString())
                    // These follow c_2.p on the raw text alone, without the empty-text case above.
                    dialerActivity.binding.callButton.isEnabled = hasDial
                    dialerActivity.binding.videoButton.isEnabled = hasDial
                    //Strip spaces and the * # + - characters from the input.
                    val pattern = Pattern.compile("[ *#+-]", Pattern.MULTILINE)
                    val matcher = pattern.matcher(query)
                    // E.g. "12 3-4#" becomes "1234"; the lookups use this string, while
                    // searchQuery keeps the raw text.
                    val filteredNumber = matcher.replaceAll("")
                    // The previous keystroke's lookups are dropped, so a late result cannot
                    // overwrite this one's.
                    dialerActivity.contactSearch?.removeObservers(dialerActivity)
                    dialerActivity.callLogSearch?.removeObservers(dialerActivity)
                    // Input made only of stripped characters, e.g. "*#", clears the results,
                    // restores the title string and hides the panel, and starts no new lookup.
                    if (filteredNumber.length < 1) {
                        dialerActivity.contactsAdapter.submitList(emptyList())
                        dialerActivity.searchQuery = dialerActivity.getString(R.string.dialpad_title)
                        dialerActivity.binding.contactsPanel.visibility = View.GONE
                        return
                    }
                    dialerActivity.searchQuery = query
                    // Reset, together with both flags, for each query before the lookups start.
                    dialerActivity.contacts.clear()

                    dialerActivity.hasCallLogs = false
                    dialerActivity.hasContacts = false

                    // Look up the contact for the number in the background
                    val contactViewModel = dialerActivity.contactViewModel
                    val contactLiveData = MutableLiveData<Any>()
                    GlobalScope.launch(Dispatchers.Default) {
                        fetchContactByNumber(contactLiveData, contactViewModel, filteredNumber)
                    }
                    // Observing after the launch still sees a value set earlier, because LiveData
                    // gives its latest value to a newly active observer; the last argument, 0 here
                    // and 1 for call logs, tells the two observers apart.
                    contactLiveData.observe(dialerActivity, DialerSearchObserver(dialerActivity, filteredNumber, 0))
                    dialerActivity.contactSearch = contactLiveData
                    val callLogLiveData = dialerActivity.callLogViewModel.searchCallLogs(filteredNumber)
                    callLogLiveData.observe(dialerActivity, DialerSearchObserver(dialerActivity, filteredNumber,
                            1))
                    dialerActivity.callLogSearch = callLogLiveData

                    dialerActivity.binding.contactsPanel.visibility = View.VISIBLE
                } else if (fragment.context is OutgoingCallingActivity) {
                    val dialerActivity = fragment.getContext() as OutgoingCallingActivity
                    val query = dialpadFragment.mDigits.text.toString()
                    // The send needs an inserted character, non-empty text and a session handle of
                    // at least 1. Because this runs on every change, only the newest character is sent.
                    if (count > 0 && query.isNotEmpty() && w_2.l().q() >= 1L) {
                        // Send the last typed digit as DTMF on the active session
                        val presenter = dialerActivity.presenter
                        val sessionHandle = w_2.l().q()
                        // E.g. typing 5 after "12" gives "125" with count 1, so '5' is sent; a
                        // deletion has count 0 and sends nothing.
                        val digit = query[query.length - 1]
                        AppLogger.getInstance().d("sendDtmf", "sessionHandle: $sessionHandle")
                        val dtmfKeyParams = DtmfKeyParams(digit, 0)
                        // presenter!! throws if no presenter is set; an empty view reference drops
                        // the digit without sending it.
                        val viewReference = presenter!!.viewRef
                        if (viewReference.get() != null) {
                            val callEventHandler = CallEventHandler.getInstance((viewReference.get() as ViewCallback).getContext())
                            val appRegHandle = callEventHandler.settings.getAppRegHandle()
                            val params = HashMap<String, Any>()
                            params["appRegHandle"] = appRegHandle
                            params["sessionHandle"] = sessionHandle
                            params["dtmfKeyParams"] = dtmfKeyParams
                            // The event carries the registration handle from CallEventHandler's
                            // settings, with the session handle and key params under these keys.
                            callEventHandler.callState.handleEvent(CallAction.SEND_DTMF, params)
                        }
                    }
                }

            }

            else -> {
                // Runs on every change at 20 or more characters, so each further keystroke past
                // the limit shows the toast again; s!! throws on null text.
                if (s!!.length >= 20) {
                    Toast.makeText((fragment as ContactsFragment).activity, R.string.max_character_reached, Toast.LENGTH_SHORT).show()
                }

            }

        }
    }

}
