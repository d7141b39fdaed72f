/*
 * Routes clicks from several unrelated screens through one listener: kind picks a branch, and the
 * untyped target and argument are cast to whatever that branch expects, so a mismatched pairing
 * throws ClassCastException at click time. The ad branch hands the click to an AdTrackingRequest.
 * The contact branches build a Bundle of name, phone number and thread id, then either launch
 * SMSActivity or return it as an activity result. The last branch toggles message selection or
 * starts a view-model task and forwards the message to the SMS screen.
 */
package com.galsavik.jioads.instream.audio

import app.sms.SmsViewModelTask
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.w_2
import androidx.work.CallHelper
import app.contacts3.ContactListAdapter
import app.contacts3.SmsMessageAdapter
import com.galsavik.jioads.common.AdTrackingRequest
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
import com.galsavik.jse.sms.activity.ContactListActivity
import com.galsavik.jse.sms.activity.SMSActivity
import d5.ThreadIdResolver
import storage.NetworkUtils
import model.Contact
import model.PhoneNumber
import kotlinx.coroutines.launch
import app.analytics.AppLogger
import app.analytics.EventTracker
import app.calllog2.ItemViewHolder
import app.settings.ContactsFragment
import app.ads3.MultiRoleHolder

// Shared View.OnClickListener; kind selects the action:
//   0: ad click (target=AudioAdPresenter, arg=click URL String)
//   1: ContactDetailActivity number -> open SMSActivity (target=item view, arg=activity)
//   2: "Mobile Camera" badge -> settings (target=badge view, arg=fragment)
//   3: ContactListAdapter selection toggle / open SMS (target=item view, arg=adapter)
//   other: SmsMessageAdapter selection / message action (target=adapter, arg=holder)
internal class ClickActionHandler(
    private val target: Any,
    private val argument: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val p = target as AudioAdPresenter
                val clickUrl = argument as String
                // A null click URL from the presenter becomes an empty string; it travels
                // separately from the click URL passed in as argument.
                val trackingUrl = p.getClickUrl() ?: ""
                // Container size is sent as text, so with no container the safe call yields null
                // and toString turns it into the literal "null".
                val adRequest = AdTrackingRequest(
                    p.adView,
                    p.adUnit,
                    null,
                    clickUrl,
                    null,
                    null,
                    trackingUrl,
                    p.getTrackingId(),
                    p.adContainer?.width.toString(),
                    p.adContainer?.height.toString(),
                    DownloadCallback(p),
                    AdUtils.fromContext(p.context),
                )
                adRequest.execute()
            }
            1 -> {
                val starterView = target as View
                val activity = argument as ContactDetailActivity
                // Logged before the check below, so the event is recorded even when no SMS screen
                // opens.
                EventTracker.getInstance().logSmsEvent(starterView.context, "cont_detail")
                // The clicked view must carry a PhoneNumber as its tag, and its number must be
                // non-null or the !! throws.
                val obj = starterView.tag as PhoneNumber
                val number = obj.number!!
                // The SMS screen opens only when CallHelper.canStartCallTo accepts the number;
                // otherwise the click ends after logging.
                if (CallHelper.canStartCallTo(number, w_2.l().o())) {
                    val phoneNumber = obj.number!!
                    val threadId = ThreadIdResolver.resolve(
                        starterView.context,
                        phoneNumber,
                    )
                    val bundle = Bundle()
                    val activityIntent = Intent(starterView.context, SMSActivity::class.java)
                    // The name extra is blank when the screen shows "Unknown Number" or a bare
                    // international number: "+15551234" fully matches the regex and gives "",
                    // while "Home" passes through unchanged.
                    val name =
                        if (activity.bindingContactDetail.name.text.toString() != "Unknown Number") {
                            val nameText = activity.bindingContactDetail.name.text.toString()
                            if (Regex("\\+[0-9]+\$").matches(nameText)) {
                                ""
                            } else {
                                activity.bindingContactDetail.name.text.toString()
                            }
                        } else {
                            ""
                        }
                    bundle.putString("name", name)
                    bundle.putString("phoneNumber", phoneNumber)
                    bundle.putString("threadId", "" + threadId)
                    activityIntent.putExtras(bundle)
                    starterView.context.startActivity(activityIntent)
                }
            }
            2 -> {
                val textView = target as TextView
                val fragment = argument as ContactsFragment
                // The badge is hidden and the flag written with commit, which is synchronous,
                // before settings open.
                textView.visibility = View.GONE
                (MultiRoleHolder.getInstance().delegate as SharedPreferences).edit()
                    .putBoolean(
                        "BadgeMobileCamera",
                        true,
                    ).commit()
                val settingsIntent =
                    Intent(fragment.activity, SettingsScreenActivity::class.java)
                settingsIntent.putExtra(
                    "navigation",
                    "mobile_camera",
                )
                fragment.startActivity(settingsIntent)
            }
            3 -> {
                val view = target as View
                val adapter = argument as ContactListAdapter
                // Logged on every contact click, whether it toggles selection or opens a
                // conversation.
                EventTracker.getInstance().logSmsEvent(view.context, "compose")
                val contact = view.tag as Contact
                // In "forward" mode clicks build a multi-selection instead of opening a chat.
                val isForward = adapter.viewType == "forward"
                val listener2 = adapter.clickListener
                if (isForward) {
                    // Selection lives in two places that must stay in step: the first equal item's
                    // selected flag and the adapter's selectedItems list.
                    if (adapter.selectedItems.contains(contact)) {
                        for (x in adapter.items) {
                            if (x == contact) {
                                x.selected = false
                                break
                            }
                        }
                        adapter.selectedItems.remove(contact)
                    } else {
                        for (j in adapter.items) {
                            if (j == contact) {
                                j.selected = true
                                break
                            }
                        }
                        adapter.selectedItems.add(contact)
                    }
                    // Selection mode stays on while at least one contact is chosen; removing the
                    // only selected contact turns it off.
                    adapter.selectionEnabled = adapter.selectedItems.size != 0
                    // The listener must be a ContactListActivity; its selected list and the
                    // horizontal strip's backing list are replaced wholesale from the adapter's
                    // list, then both adapters redraw.
                    val activity = listener2 as ContactListActivity
                    activity.selectedItems.clear()
                    activity.selectedItems.addAll(adapter.selectedItems)
                    activity.horizontalContactAdapter.apply {
                        (extra as ArrayList<Any?>).clear()
                        (extra as ArrayList<Any?>).addAll(activity.selectedItems)
                        notifyDataSetChanged()
                    }
                    adapter.notifyDataSetChanged()
                } else {
                    val activity = listener2 as ContactListActivity
                    val listOfPhone = contact.phoneNumbers
                    val viewType = adapter.viewType
                    val contactName = contact.name
                    // Only the first phone number is used; a contact with no numbers throws here,
                    // and a null number fails the !!.
                    val contactNumber = listOfPhone[0].number!!
                    val threadId = ThreadIdResolver.resolve(activity, contactNumber)
                    val bundle = Bundle()
                    bundle.putString("name", contactName)
                    bundle.putString("phoneNumber", contactNumber)
                    bundle.putString("threadId", "" + threadId)
                    val intent = Intent()
                    // For "sharecontact" the bundle goes back to the caller with result code 2222
                    // instead of opening a chat; both paths finish this activity.
                    if (viewType == "sharecontact") {
                        intent.putExtras(bundle)
                        activity.setResult(2222, intent)
                        activity.finish()
                    } else {
                        val chatIntent = Intent(activity, SMSActivity::class.java)
                        chatIntent.putExtras(bundle)
                        activity.startActivity(chatIntent)
                        activity.finish()
                    }
                }
            }
            else -> {
                val adapter = target as SmsMessageAdapter
                val holder = argument as ItemViewHolder
                // While any message is selected, clicks only toggle selection at the holder's
                // position, which also indexes messages directly below.
                if (adapter.hasSelection) {
                    adapter.toggleSelection(holder.adapterPosition)
                } else {
                    val msg = adapter.messages[holder.adapterPosition]
                    val type = msg.type
                    // Messages of type 0/1 and statuses -1/3 are not acted on
                    if (!(type == 1 || type == 0) &&
                        msg.status != -1 &&
                        msg.status != 3
                    ) {
                        // Remaining messages require the retry listener to be the SMSActivity;
                        // address, phone number and thread id are read before the task starts.
                        val l = adapter.retryListener as SMSActivity

                        AppLogger.getInstance()
                        val listener_address = msg.address
                        val listener_phoneNumber = msg.phoneNumber
                        val listener_threadId = msg.threadId

                        val j = l.smsViewModel
                        // launch does not wait for SmsViewModelTask to finish, so
                        // handleMessageClick runs right after scheduling it.
                        NetworkUtils.getScope(j).launch(
                            block = SmsViewModelTask(j, msg),
                        )

                        l.handleMessageClick(listener_address, listener_phoneNumber, listener_threadId)
                    }
                }
            }
        }
    }
}
