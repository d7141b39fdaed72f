package com.galsavik.jse.mobile.ui.activity

import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import androidx.appcompat.widget.w_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.CallHelper
import androidx.work.c_2
import app.analytics.EventTracker
import app.audio.codec.CallTrigger
import app.blocking.DialerSheetCallback
import app.blocking.DialpadClickListener
import app.calllog2.DialerResultAdapter
import app.contacts2.ContactViewModel
import calllog2.CallLogViewModel
import com.galsavik.jse.R
import com.galsavik.jse.data.model.DialerResult
import com.galsavik.jse.mobile.ui.fragment.DialpadFragment
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import com.galsavik.jse.util.mediaIntegration.model.CallData
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dialer.DialerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The dialer: a dialpad in a bottom sheet (DialpadFragment) whose typed number is matched against
 * contact names by keypad letters and against recent numbers (FragmentTextWatcher,
 * DialerSearchObserver); the audio and video buttons place the call on the call screen.
 */
class DialerActivity : BaseActivity() {
    lateinit var binding: DialerBinding
    lateinit var mDialpadFragment: DialpadFragment
    lateinit var contactsAdapter: DialerResultAdapter
    lateinit var contactViewModel: ContactViewModel
    lateinit var callLogViewModel: CallLogViewModel
    var headerTitle: String = ""
    var searchQuery: String = ""
    val contacts = ArrayList<DialerResult>()
    /** Contact name -> its result, the keys the keypad pattern is matched against. */
    val contactMap = HashMap<String, DialerResult>()
    /** Phone number -> contact name, for every number a contact has. */
    private val contactNames = HashMap<String, String>()
    val searchResults = ArrayList<DialerResult>()
    /** The keypad's latest contact and call-log lookups, whose observers the next keystroke removes. */
    var contactSearch: LiveData<*>? = null
    var callLogSearch: LiveData<*>? = null

    var hasCallLogs = false
    var hasContacts = false
    var isContactSearchDone = false
    var isRecentSearchDone = false

    fun getDialerBinding(): DialerBinding = binding

    fun getSearchAdapter(): DialerResultAdapter = contactsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialerBinding.bind(layoutInflater.inflate(R.layout.activity_dialer, null))
        setContentView(binding.root)
        headerTitle = getString(R.string.string_recents)
        contactViewModel = ViewModelProvider(this).get(ContactViewModel::class.java)
        callLogViewModel = ViewModelProvider(this).get(CallLogViewModel::class.java)
        contactsAdapter = DialerResultAdapter(this)
        binding.resultsList.layoutManager = LinearLayoutManager(this)
        binding.resultsList.adapter = contactsAdapter
        mDialpadFragment = DialpadFragment()
        supportFragmentManager.beginTransaction().replace(R.id.dialpad_fragment_container, mDialpadFragment).commitNow()
        val sheet = BottomSheetBehavior.from(binding.dialpadSheet)
        sheet.addBottomSheetCallback(DialerSheetCallback(this))
        sheet.state = BottomSheetBehavior.STATE_EXPANDED
        binding.titleText.text = getString(R.string.dialpad_title)
        binding.actionButton.setOnClickListener(DialpadClickListener(this, 1))
        binding.dialpadFab.setOnClickListener { sheet.state = BottomSheetBehavior.STATE_EXPANDED }
        binding.callButton.setOnClickListener { placeCall(1) }
        binding.videoButton.setOnClickListener { placeCall(2) }
        intent.getStringExtra("number")?.let { number -> binding.root.post { mDialpadFragment.setNumber(number) } }
        loadContactNames()
    }

    /** Fills contactMap off the main thread from the contacts that have a phone number. */
    private fun loadContactNames() {
        val resolver = contentResolver
        GlobalScope.launch(Dispatchers.IO) {
            val found = HashMap<String, DialerResult>()
            val names = HashMap<String, String>()
            resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_URI),
                    null, null, null)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0) ?: continue
                    val result = DialerResult(name, cursor.getString(1), cursor.getString(3))
                    result.contactId = cursor.getLong(2).toString()
                    found[name] = result
                    cursor.getString(1)?.let { names[it] = name }
                }
            }
            runOnUiThread {
                contactMap.clear()
                contactMap.putAll(found)
                contactNames.clear()
                contactNames.putAll(names)
                hasContacts = contactMap.isNotEmpty()
            }
        }
    }

    /**
     * Places the typed number as an audio (1) or video (2) call: a number the rules accept goes to
     * the call screen, which dials it.
     */
    fun placeCall(callType: Int) {
        val number = mDialpadFragment.mDigits.text.toString()
        if (!c_2.p(number) || number.isEmpty() || !CallHelper.canStartCallTo(number, w_2.l().o())) {
            return
        }
        EventTracker.getInstance().logCallEvent(this, callType, "dialer")
        val name = contactNames[number] ?: "Unknown"
        val callData = CallData(-1L, name, number, callType, CallTrigger.TRIGGER, false, 1)
        val intent = Intent(this, OutgoingCallingActivity::class.java)
        intent.putExtra("calling_model", callData)
        startActivity(intent)
        finish()
    }
}
