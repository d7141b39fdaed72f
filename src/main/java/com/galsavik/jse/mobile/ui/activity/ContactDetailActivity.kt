/*
 * Shows the details of one saved contact, one unknown number or one conference call: its name,
 * picture, phone numbers and recent call log, with actions to star, share, block, edit or delete.
 * onCreate builds the view binding by hand, reads the "isUnknown", "isConference", "number" and
 * "contactId" extras, and then fills the screen either straight from the number or by loading the
 * contact in the background. Loaded data returns through LiveData to ContactDetailObserver
 * instances, and updateViews then decides which case to draw. The contact, number and flag fields
 * are shared by the click handler, the popup menu, collectNumbers and the static
 * startOutgoingCall. onResume registers a local refresh receiver and reloads the screen when
 * needsReload has been set.
 */
package com.galsavik.jse.mobile.ui.activity

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.work.CallHelper
import androidx.work.c_2

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.galsavik.jse.R
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import com.galsavik.jse.util.mediaIntegration.model.CallData
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import com.galsavik.jioads.jioreel.tracker.model.b_2

import de.hdodenhof.circleimageview.CircleImageView

import app.calllog2.ContactAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.audio.codec.CallTrigger
import calllog2.CallLogViewModel
import androidx.core.content.ContextCompat
import app.contacts.RxCallbacks
import app.blocking.ContactBulkBlockCallback
import app.blocking.ContactDetailObserver
import app.blocking.ContactMenuListener
import app.contacts2.ContactViewModel
import app.contacts2.LoadContactByIdCoroutine
import app.contacts2.starContact
import app.binding.ActivityContactDetailBinding
import app.binding.CallLogRowBinding
import androidx.core.graphics.BlendModeCompat
import app.analytics.AppLogger
import app.analytics.EventTracker
import model.Contact
import model.PhoneNumber
import storage.NetworkUtils
import app.observers.LoaderObserver
import app.loading.AdLoadDetails
import app.ads3.MultiRoleHolder
import app.BroadcastDispatchReceiver
import app.util2.ReviewHelper
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBindings
import androidx.lifecycle.ViewModelProvider

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.Objects

class ContactDetailActivity : BaseActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    val logTag = "ContactDetailActivity -> "

    lateinit var callAdapter: ContactAdapter
    lateinit var contactViewModel: ContactViewModel
    /**
     * Raw number from the "number" extra; used by the unknown and conference branches, by the
     * add-contact intent and by loadContactByNumber.
     */
    var number: String? = null
    lateinit var callLogViewModel: CallLogViewModel
    /**
     * Read from the intent in onCreate; updateViews tests it before isUnknownNumber, so a
     * conference wins when both are true.
     */
    var isConference: Boolean = false
    var isUnknownNumber: Boolean = false
    /**
     * Latch for onOffsetChanged; each branch there runs once per crossing of the fully collapsed
     * point and then flips it, so repeated offsets on the same side do nothing.
     */
    var isToolbarTitleVisible = false
    var contact: Contact? = null
    /**
     * Consumed by onResume, which clears it and reloads by number or by contact id.
     */
    var needsReload: Boolean = false
    /**
     * Copied from the contact's imageUri in updateViews and passed on to the call screen by
     * startOutgoingCall.
     */
    var contactImage: String? = null
    lateinit var bindingNumber: CallLogRowBinding
    var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * When this is null or empty, the delete-log item is removed from the popup menu.
     */
    var callLogs: List<*>? = null
    lateinit var progressPopup: AdLoadDetails
    lateinit var bindingContactDetail: ActivityContactDetailBinding
    var bindingNumberItem: CallLogRowBinding? = null

    /**
     * Registered in onResume for the "ContactDetailActivity.Refresh" action and unregistered in
     * onDestroy.
     */
    val refreshReceiver = BroadcastDispatchReceiver(this, 5)


    /**
     * Starred is treated as on only when it equals 1; a null contact or any other value gets the
     * off tints, white on the main icon and black on the header icon.
     */
    fun updateFavoriteColors() {
        val contact = contact
        if (contact != null && contact.starred == 1) {
            bindingContactDetail.iconFav.setColorFilter(
                ContextCompat.getColor(baseContext, R.color.fav_yellow),
                PorterDuff.Mode.SRC_IN
            )
            bindingContactDetail.headerIconFav.setColorFilter(
                ContextCompat.getColor(baseContext, R.color.fav_yellow),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            bindingContactDetail.iconFav.setColorFilter(
                ContextCompat.getColor(baseContext, R.color.white_bg),
                PorterDuff.Mode.SRC_IN
            )
            bindingContactDetail.headerIconFav.setColorFilter(
                ContextCompat.getColor(baseContext, R.color.black_bg),
                PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Branches are tried in order (conference, unknown number, loaded contact); if none applies,
     * for example before the contact has loaded, the views are left unchanged.
     */
    fun updateViews() {
        when {
            isConference -> {
                bindingContactDetail.name.text = getString(R.string.conference_call)
                bindingContactDetail.headerName.text = getString(R.string.conference_call)
                // A conference has no contact, so the single number is wrapped with id 1 only to
                // query its call log; the number list adapter is not replaced here.
                val numbers = arrayListOf(PhoneNumber(1, number))
                loadCallLogs(numbers)
                bindingContactDetail.iconProfile.setImageResource(R.drawable.ic_groupicon)
                bindingContactDetail.iconProfile.visibility = View.VISIBLE
                bindingContactDetail.layoutProfile.visibility = View.VISIBLE
            }

            isUnknownNumber -> {
                bindingContactDetail.name.text  = getString(R.string.str_unKnown_number)
                bindingContactDetail.headerName.text  = getString(R.string.str_unKnown_number)
                // The add icon takes the place of the star, and onClick turns a tap on it into an
                // add-contact request.
                bindingContactDetail.iconFav.setImageResource(R.drawable.ic_add_icon)
                bindingContactDetail.headerIconFav.setImageResource(R.drawable.ic_add_icon)
                bindingContactDetail.iconProfile.visibility = View.VISIBLE
                bindingContactDetail.layoutProfile.visibility = View.VISIBLE
                val numbers = arrayListOf(PhoneNumber(1, number))
                bindingContactDetail.numberRecycler.adapter = ContactAdapter(
                    this,
                    numbers
                )
                loadCallLogs(numbers)
            }

            contact != null -> {
                bindingContactDetail.name.text = contact?.name
                bindingContactDetail.headerName.text = contact?.name
                val contactImage = contact?.imageUri
                this.contactImage = contactImage
                bindingContactDetail.iconFav.setImageResource(R.drawable.ic_fav_off)
                bindingContactDetail.headerIconFav.setImageResource(R.drawable.ic_fav_off_black)
                bindingContactDetail.iconProfile.visibility = View.GONE
                // With a photo, the large profile image is shown and the initials/thumbnail layout
                // is hidden; otherwise a thumbnail or the text from c_2.m is shown in that layout.
                if (contact?.photoUri != null) {
                    bindingContactDetail.profileImage.setImageURI(Uri.parse(contact?.imageUri))

                    bindingContactDetail.layoutProfile.visibility = View.GONE

                } else if (contact?.imageUri != null) {
                    bindingContactDetail.iconThumbnail.setImageURI(Uri.parse(contact?.imageUri))
                    bindingContactDetail.iconThumbnail.visibility = View.VISIBLE
                    bindingContactDetail.textProfile.visibility = View.GONE
                    bindingContactDetail.layoutProfile.visibility = View.VISIBLE
                } else {
                    bindingContactDetail.profileImage.setImageResource(R.drawable.profile_bg)

                    bindingContactDetail.textProfile.text = c_2.m(contact?.name)
                    bindingContactDetail.textProfile.visibility = View.VISIBLE
                    bindingContactDetail.iconThumbnail.visibility = View.GONE
                    bindingContactDetail.layoutProfile.visibility = View.VISIBLE
                }
                // dedupeContacts rewrites the contact's own PhoneNumber objects in place, so the
                // stripped forms stay on the contact for collectNumbers and the menu.
                val numbers = contact!!.phoneNumber
                val dedupedNumbers = dedupeContacts(numbers)

                bindingContactDetail.numberRecycler.adapter = ContactAdapter(
                this,
                dedupedNumbers
            )
            loadCallLogs(dedupedNumbers)
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.header_icon_fav,R.id.icon_fav -> {
                // For an unknown number the star slot opens the system insert screen with the
                // number prefilled, and returns before any star toggling.
                if (isUnknownNumber) {
                    val addContactIntent =
                        Intent(Intent.ACTION_INSERT).apply {
                            type = "vnd.android.cursor.dir/contact"
                            putExtra("finishActivityOnSaveCompleted", true)
                            putExtra(ContactsContract.Intents.Insert.PHONE, number)
                        }
                    startActivityForResult(
                        addContactIntent,
                        8989
                    )
                    return
                }
                val values = ContentValues()
                // Toggles 0 to 1 and any other value to 0 on the local model first; the provider
                // write runs on a background dispatcher while the icons are recoloured at once,
                // without waiting for it.
                contact?.let { contact ->
                    contact.starred = if (contact.starred == 0) {
                        values.put(ContactsContract.Contacts.STARRED, 1)
                        1
                    } else {
                        values.put(ContactsContract.Contacts.STARRED, 0)
                        0
                    }
                    GlobalScope.launch(Dispatchers.Default) {
                        starContact(contactViewModel, contact)
                    }
                    updateFavoriteColors()
                }
            }

            R.id.header_icon_more,R.id.icon_more -> {
                val wrapper = ContextThemeWrapper(this, R.style.popupMenuStyle)
                PopupMenu(wrapper, view).apply {
                    menuInflater.inflate(R.menu.menu_contact_details, menu)
                    // collectNumbers appends to normalizedNumbers, and resetNumbers below clears
                    // it again once the block check is done, so repeated menu opens do not pile up
                    // entries.
                    collectNumbers()
                    blockedNumbers = MultiRoleHolder.getInstance().getBlockedContacts()
                    AppLogger.getInstance()
                    Objects.toString(blockedNumbers)
                    AppLogger.getInstance()
                    Objects.toString(normalizedNumbers)

                    // Exact string match against the blocked list; for a contact with two numbers
                    // where one is blocked, the list is non-empty and only "unblock" stays.
                    val blocked = normalizedNumbers.filter {
                        blockedNumbers.contains(it)
                    }
                    // Block and unblock are offered only when the version check passes and the
                    // screen is not a conference; otherwise both are removed.
                    if (RxCallbacks.isJfvVersionSupported() && !isConference) {
                        if (blocked.isEmpty())
                            menu.removeItem(R.id.action_unblock_contact)
                        else
                            menu.removeItem(R.id.action_block_contact)
                    } else {
                        menu.removeItem(R.id.action_block_contact)
                        menu.removeItem(R.id.action_unblock_contact)
                    }
                    resetNumbers()
                    if (isUnknownNumber) {
                        menu.removeItem(R.id.action_edit)
                        menu.removeItem(R.id.action_delete)
                    }
                    // The delete-log item needs a non-empty loaded call list, so it is removed
                    // both before the logs arrive and when there are none.
                    if (callLogs != null) {
                        if (callLogs!!.isEmpty())
                            menu.removeItem(R.id.action_delete_log)
                    } else
                        menu.removeItem(R.id.action_delete_log)
                    setOnMenuItemClickListener(ContactMenuListener(this@ContactDetailActivity))
                }.show()
            }

            R.id.header_icon_share,R.id.icon_share -> {
                // The vCard URI is built from the contact's lookup key and sent as a stream to a
                // chooser.
                val lookupKey = contact?.lookupKey
                val uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey)
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/x-vcard"
                    putExtra(Intent.EXTRA_STREAM, uri)
                }
                // If no activity can be started for the chooser, the exception is swallowed and
                // the screen stays as it is.
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share via"))
                } catch (ignored: ActivityNotFoundException) {

                }
            }
            R.id.show_more -> {
                // The button hides itself, and layout of the recent-calls list is resumed so it
                // can draw its rows.
                bindingContactDetail.showMore.visibility = View.GONE
                bindingContactDetail.recent.suppressLayout(false)
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated without a parent, and each needed child is then resolved by id,
        // so a missing view fails here with its resource name rather than later.
        val view = layoutInflater.inflate(R.layout.activity_contact_details, null, false)

        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireView(id: Int): T {
            val found: View? = ViewBindings.findChildViewById<View>(view, id)
            @Suppress("UNCHECKED_CAST")
            return found as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
        }

        val appBarLayout = requireView<AppBarLayout>(R.id.appBarLayout)
        // Looked up only to check that it exists; the binding does not take it.
        requireView<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout)
        val headerIconFav = requireView<ImageView>(R.id.header_icon_fav)
        val headerIconMore = requireView<ImageView>(R.id.header_icon_more)
        val headerIconShare = requireView<ImageView>(R.id.header_icon_share)
        val headerName = requireView<TextView>(R.id.header_name)
        val iconFav = requireView<ImageView>(R.id.icon_fav)
        val iconMore = requireView<ImageView>(R.id.icon_more)
        val iconProfile = requireView<ImageView>(R.id.icon_profile)
        val iconShare = requireView<ImageView>(R.id.icon_share)
        val iconThumbnail = requireView<CircleImageView>(R.id.icon_thumbnail)
        val layoutNoCallLog = requireView<LinearLayout>(R.id.layout_no_call_log)
        val layoutProfile = requireView<LinearLayout>(R.id.layout_profile)
        val name = requireView<TextView>(R.id.name)
        val numberRecycler = requireView<RecyclerView>(R.id.number_recycler)
        val profileImage = requireView<ImageView>(R.id.profile_image)
        val recent = requireView<RecyclerView>(R.id.recent)
        requireView<TextView>(R.id.recent_title)
        val showMore = requireView<TextView>(R.id.show_more)
        val textProfile = requireView<TextView>(R.id.text_profile)
        val toolbar = requireView<Toolbar>(R.id.toolbar)
        val toolbarHeaderView = requireView<LinearLayout>(R.id.toolbarHeaderView)

        // The lateinit binding must be assigned before setContentView and before any other method
        // of this class touches it.
        bindingContactDetail = ActivityContactDetailBinding(
            view as CoordinatorLayout,
            appBarLayout, headerIconFav, headerIconMore, headerIconShare, headerName,
            iconFav, iconMore, iconProfile, iconShare, iconThumbnail,
            layoutNoCallLog, layoutProfile, name, numberRecycler,
            profileImage, recent, showMore, textProfile, toolbar,
            toolbarHeaderView
        )
        setContentView(bindingContactDetail.root)

        // The block list is fetched asynchronously; ContactBulkBlockCallback receives the result.
        NetworkUtils.fetchBlockList(NetworkUtils.getService())
            .enqueue(ContactBulkBlockCallback(this, 0))
        setSupportActionBar(bindingContactDetail.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Observes the whole contacts tree, descendants included, and is unregistered in
        // onDestroy.
        contentResolver?.registerContentObserver(
            ContactsContract.Contacts.CONTENT_URI, true, contentObserver
        )

        // Both view models are scoped to this activity, so they survive configuration changes
        // together with it.
        val viewModelFactory = ViewModelProvider(this).get(CallLogViewModel::class.java)
        callLogViewModel = viewModelFactory
        contactViewModel = ViewModelProvider(this).get(ContactViewModel::class.java)
        isUnknownNumber = intent.getBooleanExtra("isUnknown", false)
        isConference = intent.getBooleanExtra("isConference", false)
        number = intent.getStringExtra("number")
        val contactId = intent.getStringExtra("contactId")
        callAdapter = ContactAdapter(this)
        bindingContactDetail.recent.adapter = callAdapter
        bindingContactDetail.headerIconFav.setOnClickListener(this)
        bindingContactDetail.iconFav.setOnClickListener(this)
        bindingContactDetail.headerIconShare.setOnClickListener(this)
        bindingContactDetail.iconShare.setOnClickListener(this)
        bindingContactDetail.headerIconMore.setOnClickListener(this)
        bindingContactDetail.iconMore.setOnClickListener(this)
        bindingContactDetail.showMore.setOnClickListener(this)

        // INVISIBLE keeps the icons' space, so the header layout does not shift for a conference.
        if (isConference) {
            bindingContactDetail.headerIconFav.visibility = View.INVISIBLE
            bindingContactDetail.iconFav.visibility = View.INVISIBLE
            bindingContactDetail.headerIconShare.visibility = View.INVISIBLE
            bindingContactDetail.iconShare.visibility = View.INVISIBLE
        }
        when {
            // An unknown number needs no lookup, so it is drawn at once; otherwise a null
            // contactId means nothing loads and the views stay empty.
            isUnknownNumber -> {
                updateViews()

            }
            else -> loadContact(contactId)
        }

        bindingContactDetail.appBarLayout.addOnOffsetChangedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        contentResolver?.unregisterContentObserver(contentObserver)
        localBroadcastManager?.unregisterReceiver(refreshReceiver)
    }

    /**
     * The offset is zero when expanded and grows negative while collapsing, so abs(i)/range runs
     * from 0 to 1; with a range of 400, an offset of -400 gives 1.0 and an offset of -200 gives
     * 0.5. A range of 0 gives NaN or Infinity, which matches neither branch.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        val maxScroll = appBarLayout.totalScrollRange
        val percentage =
            abs(i).toFloat() / maxScroll.toFloat()
        if (percentage == 1f && isToolbarTitleVisible) {
            bindingContactDetail.toolbarHeaderView.visibility = View.VISIBLE
            // When fully collapsed, the header row and an opaque toolbar color are shown and the
            // up arrow is tinted black.
            bindingContactDetail.toolbar.setBackgroundColor(Color.parseColor("#F7F7F7"))
            val upArrow = bindingContactDetail.toolbar.navigationIcon
            if (upArrow != null) {
                upArrow.setColorFilter(b_2.N(Color.BLACK, BlendModeCompat.SRC_ATOP))
            }
            isToolbarTitleVisible = !isToolbarTitleVisible

        } else if (percentage < 1f && !isToolbarTitleVisible) {
            bindingContactDetail.toolbarHeaderView.visibility = View.GONE
            // A color of 0 makes the toolbar fully transparent while the bar is not fully
            // collapsed.
            bindingContactDetail.toolbar.setBackgroundColor(0)
            isToolbarTitleVisible = !isToolbarTitleVisible
            val upArrow = bindingContactDetail.toolbar.navigationIcon
            if (upArrow != null)

                upArrow.setColorFilter(
                    b_2.N(-1, BlendModeCompat.SRC_ATOP)
                )
        }
    }


    /**
     * Returns true for every item, so the superclass handler is never consulted; only home
     * finishes the activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) { finish() }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Unregistering first keeps repeated resumes from registering the receiver twice; on the
        // first resume the manager is still null and the call is skipped.
        localBroadcastManager?.unregisterReceiver(refreshReceiver)
        localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val filter = IntentFilter().apply { addAction("ContactDetailActivity.Refresh") }
        localBroadcastManager!!.registerReceiver(refreshReceiver, filter)
        if (this.needsReload) {
            this.needsReload = false
            if (this.isUnknownNumber) {
                this.loadContactByNumber()
            } else {
                val contactId = intent.getStringExtra("contactId")
                if (contactId != null) {
                    loadContact(contactId)
                }
            }
        }
        // The review request runs on every resume for as long as this preference stays true.
        if ((MultiRoleHolder.getInstance()
                .delegate as SharedPreferences).getBoolean("show_ratings_dialog", false)
        ) {
            val reviewHelper = ReviewHelper()
            reviewHelper.requestReview(this)
        }
    }

    var blockedNumbers: ArrayList<String> = ArrayList()
    var selectedNumbers: ArrayList<String> = arrayListOf()
    /**
     * Each call creates a new LiveData and observer; the query runs on a background dispatcher,
     * and postValue hands the result to the main thread, where the observer receives it only while
     * this activity is started.
     */
    fun loadCallLogs(dedupedNumbers: ArrayList<PhoneNumber>) {
        val liveData1 = MutableLiveData<List<*>>()
        GlobalScope.launch(Dispatchers.Default) {
            liveData1.postValue(callLogViewModel.getCallLogs(dedupedNumbers))
        }
        liveData1.observe(
            this,
            ContactDetailObserver(this, 0)
        )
    }

    /**
     * A null id does nothing; otherwise the contact is loaded in the background and delivered to
     * the observer built with code 2.
     */
    fun loadContact(contactId: String?) {
        contactId?.let { id ->
            val liveData = MutableLiveData<Contact>()
            GlobalScope.launch(Dispatchers.Default) {
                LoadContactByIdCoroutine(liveData, contactViewModel, id).execute()
            }
            liveData.observe(this, ContactDetailObserver(this, 2))
        }
    }

    /**
     * Looks the contact up by the raw number; a null number does nothing.
     */
    fun loadContactByNumber() {
        number?.let {
            contactViewModel.openContactActions(null, it).observe(
                this,
                ContactDetailObserver(this, 1)
            )
        }
    }


    /**
     * The Handler is bound to the looper of the thread that constructs the activity.
     */
    val contentObserver = LoaderObserver(Handler(), this)
    /**
     * Filled by collectNumbers, read by the block check in the popup menu and cleared by
     * resetNumbers.
     */
    val normalizedNumbers: ArrayList<String> = ArrayList()
    /**
     * Valid normalized numbers joined by ";" with no trailing separator.
     */
    var numbersText = ""
    var normalizedNumber = ""
    var selectedNumber = ""
    var rejectedNumbers: ArrayList<String> = ArrayList()

    /**
     * A Function to reset the fields.
     */
    fun resetNumbers() {
        // selectedNumber and blockedNumbers are left untouched.
        normalizedNumber = ""
        numbersText = ""
        normalizedNumbers.clear()
    }

    /**
     * A Function to collect the numbers
     */
    fun collectNumbers() {
        // An alias of normalizedNumbers, so results are appended to that shared list.
        val dedupedNumbers = normalizedNumbers
        try {
            // A null contact throws here and falls through to the catch branch, which uses the
            // stored "number" preference; any error inside the loop, such as a string shorter than
            // three characters, does the same.
            val numbers = contact!!.phoneNumber
            val deduped = dedupeContacts(numbers)
            AppLogger.getInstance()
            deduped.toString()

            deduped.forEach {
                val contactNumber = it.toString()
                // Drops the first three characters of the number's text form before normalizing.
                normalizedNumber = contactNumber.substring(3)
                if (normalizedNumber.contains("~")) {
                    normalizedNumber =
                        normalizedNumber.replace("~", "")
                }
                // Rules are tried in order. "09876543210" (more than 10 characters, leading "0"
                // but not "00") becomes "+919876543210". "0044…" goes to the next branch, where
                // only the leading "00" is turned into "+". A plain
                // 10-digit "9876543210" becomes "+919876543210", and "919876543210" (12
                // characters) becomes "+919876543210".
                normalizedNumber = if (normalizedNumber.startsWith("0") && normalizedNumber.length > 10 && !normalizedNumber.startsWith(
                        "00"
                    )
                ) {
                    normalizedNumber.replaceFirst("0", "+91")
                } else if (normalizedNumber.startsWith("00")) {
                    normalizedNumber.replaceFirst("00", "+")
                } else if (!normalizedNumber.startsWith("0") && normalizedNumber.length == 10 && !normalizedNumber.startsWith(
                        "+"
                    )
                ) {
                    ("+91" + normalizedNumber)
                } else if (normalizedNumber.startsWith("91") && normalizedNumber.length == 12) {
                    ("+" + normalizedNumber)
                } else
                    normalizedNumber
                // Only results of 10 to 15 characters are kept; "12345" becomes "", and that empty
                // entry is still added to the list but not to the text.
                normalizedNumber = if (normalizedNumber.length in 10..15) normalizedNumber else ""
                dedupedNumbers.add(normalizedNumber)
                numbersText += if (normalizedNumber.isEmpty())
                    normalizedNumber
                else
                    "$normalizedNumber;"
            }

            // "+919876543210;+919812345678;" becomes "+919876543210;+919812345678".
            numbersText = if (numbersText.endsWith(";"))
                numbersText.substring(0, numbersText.length - 1)
            else numbersText
            AppLogger.getInstance()

        } catch (exception: Exception) {
            exception.toString()
             // Fallback when the contact's numbers cannot be read: a single number taken from
             // shared preferences.
             val number = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("number", "")
            normalizedNumber = number!!
            AppLogger.getInstance()

            if (normalizedNumber.contains("~")) {
                normalizedNumber =
                    normalizedNumber.replace("~", "")
            }
            normalizedNumber = if (normalizedNumber.startsWith("0") && normalizedNumber.length > 10 && !normalizedNumber.startsWith(
                    "00"
                )
            ) {
                normalizedNumber.replaceFirst("0", "+91")
            } else if (normalizedNumber.startsWith("00")) {
                normalizedNumber.replaceFirst("00", "+")
            } else if (!normalizedNumber.startsWith("0") && normalizedNumber.length == 10)
                "+91" + normalizedNumber
            else
                normalizedNumber
            normalizedNumber = if (normalizedNumber.length in 10..15) normalizedNumber else ""
            // Entries added by the loop before the exception remain, since the list is not
            // cleared.
            dedupedNumbers.add(normalizedNumber)
            // The separator is added and then trimmed again, so a single number yields no trailing
            // ";".
            numbersText =
                numbersText + normalizedNumber + ";"
            numbersText = if (numbersText.endsWith(";"))
                numbersText.substring(0, numbersText.length - 1)
            else numbersText
            AppLogger.getInstance()
        }
    }

companion object {

        @JvmField
        val NO_FLAGS: Int = 0

        /**
         * Does nothing unless both CallHelper.canStartCall() and c_2.p(number) are true. The
         * displayed name is taken from the name view, so a conference or unknown number uses its
         * label, and the image is attached only when one was set by updateViews.
         */
        @JvmStatic
        fun startOutgoingCall(activity: ContactDetailActivity, number: String, callType: Int)
        {
            if (CallHelper.canStartCall() && c_2.p(number)) {
                EventTracker.getInstance().logCallEvent(activity, callType, "cont_detail")

                val intent = Intent(activity, OutgoingCallingActivity::class.java)
                val supportName = activity.bindingContactDetail.name.text.toString()
                val contactImageA = activity.contactImage

                val callData = CallData(
                    -1L,
                    supportName,
                    number,
                    callType,
                    CallTrigger.TRIGGER,
                    false,
                    1
                ).apply {
                    if (contactImageA != null) {
                        setmContactImage(
                            contactImageA
                        )
                    }
                }
                // The call screen receives the CallData under the "calling_model" key.
                intent.putExtra("calling_model", callData)
                activity.startActivity(intent)
            }
        }


        /**
         * Strips parentheses, whitespace, underscores and other characters in the regex class from
         * each item in place, then keeps the first item for each exact stripped string, in the
         * original order. "(98765) 43210" and "9876543210" collapse to one entry, but
         * "09876543210" and "+919876543210" stay separate. Items with a null number are kept only
         * once, since the set accepts a single null. The returned list is new, but its items are
         * the input objects.
         */
        @JvmStatic
        fun dedupeContacts(list: List<PhoneNumber>): ArrayList<PhoneNumber> =
            list.apply {
                forEach { it.phoneNumber = it.phoneNumber?.replace("[()\\s-~_]+".toRegex(), "") }
            }.let { uniqueContacts ->

                HashSet<String?>().let { seenNumbers ->
                    uniqueContacts.fold(ArrayList<PhoneNumber>()) { result, phoneNumber ->

                        if (seenNumbers.add(phoneNumber.phoneNumber)) {

                            result.add(phoneNumber)
                        }
                        result
                    }
                }
            }
    }
}
