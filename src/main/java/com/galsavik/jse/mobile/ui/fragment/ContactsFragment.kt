/*
 * Shows the device's contacts in a fast-scrolling list, with search, multi-select delete, sharing
 * of the user's own number and a profile header, as an Android fragment. Contacts come from
 * ContactViewModel.allContacts into onContactsChanged, which caches the full list and hands it to
 * ContactsAdapter. Search either filters that cache by name or, for numeric queries, observes a
 * view-model phone search. The adapter reports selection back through the
 * ContactAdapterEvents.Listener methods, which drive menu visibility and the callback activity. A
 * content observer and the shared firstLoad flag make the next onResume reload the list after the
 * system contacts change.
 */
package com.galsavik.jse.mobile.ui.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsavik.jse.R
import com.galsavik.jse.sync.SyncTracker
import com.galsavik.jse.presentation.viewmodel.ContactViewModel
import model.Contact
import app.ads3.MultiRoleHolder
import com.galsavik.jse.utils.ImageUtils
import app.analytics.AppLogger
import com.galsavik.jse.mobile.adapter.ContactAdapterEvents
import com.galsavik.jse.mobile.adapter.ContactsAdapter
import com.galsavik.jse.mobile.google.FastScroller
import com.galsavik.jse.mobile.ui.activity.ContactShareActivity
import com.galsavik.jse.mobile.ui.activity.MainActivity
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
import app.AlertDialogBuilder
import dialog.AlertDialogCallback
import com.vallelia.android.juiceinterface.JuiceInterface
import de.hdodenhof.circleimageview.CircleImageView
import ezvcard.VCard
import ezvcard.VCardVersion
import ezvcard.parameter.TelephoneType
import java.io.File
import java.io.IOException
import java.util.Locale

class ContactsFragment : Fragment(),
    View.OnScrollChangeListener,
    ContactAdapterEvents.Listener {
    /**
     * Created in onViewCreated; the many non-null assertions below rely on the view having been
     * created before menu, resume or listener calls arrive.
     */
    private var contactsAdapter: ContactsAdapter? = null
    private var contactViewModel: ContactViewModel? = null
    private var layoutManager: LinearLayoutManager? = null
    private var menu: Menu? = null
    private var menuInflater: MenuInflater? = null
    private var deleteMenuItem: MenuItem? = null
    private var selectMenuItem: MenuItem? = null
    private var syncMenuItem: MenuItem? = null
    private var searchMenuItem: MenuItem? = null
    /**
     * Last LiveData returned by a phone-number search, kept so its observers can be removed before
     * the next query starts another search.
     */
    private var phoneSearchResults: LiveData<*>? = null
    /**
     * Remembered so that a rebuilt menu keeps the capture item's title in step with the capture
     * state.
     */
    private var pcapRunning = false
    private var callback: FragmentCallbacks.MainCallback? = null
    /**
     * Unfiltered copy of the latest contact list, used as the source for name filtering and
     * restored when the search box is cleared or collapsed.
     */
    private val contacts = ArrayList<Contact>()
    /**
     * True while the adapter is in selection mode; set from onSelectAllChanged and cleared by
     * resetSelection and after a confirmed delete.
     */
    private var selectionState = false
    /**
     * Toggle state for the select-all menu item: false means the next tap selects everything, true
     * means it deselects everything.
     */
    private var selectAllState = false
    /**
     * Handler() binds to the looper of the thread that builds the fragment, so ContactsObserver
     * callbacks are posted to that thread.
     */
    private val handler = Handler()
    private val contentObserver: ContentObserver =
        ContactsObserver(handler)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new fragment instance always reloads its contacts on the first onResume.
        firstLoad = true
        // Watches the whole contacts tree, descendants included; it is unregistered in onDestroy,
        // so the observer lives as long as the fragment, not its view.
        requireActivity().contentResolver.registerContentObserver(
            ContactsContract.Contacts.CONTENT_URI, true, contentObserver
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_contacts,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.my_vcard).setOnClickListener(VcardClickListener(this))
        requireView().findViewById<RelativeLayout>(R.id.share_icon).setOnClickListener { showShareDialog() }
        contactsAdapter = ContactsAdapter(this)
        contactViewModel = ViewModelProvider(this).get(
            ContactViewModel::class.java)
        // The layout manager decides after each layout pass whether the fast scroller is needed.
        // Example: if items 0 to 9 are visible, visibleItemCount is 10; with 25 contacts the
        // scroller is shown and scroll events are routed to onScrollChange, while with 8 contacts
        // it is hidden.
        layoutManager = object : LinearLayoutManager(context) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                super.onLayoutChildren(recycler, state)
                val visibleItemCount = findLastVisibleItemPosition() - findFirstVisibleItemPosition() + 1
                if (contactsAdapter!!.itemCount > visibleItemCount) {
                    requireView().findViewById<FastScroller>(R.id.fast_scroller).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler_view)
                        .setOnScrollChangeListener(this@ContactsFragment)
                } else {
                    requireView().findViewById<FastScroller>(R.id.fast_scroller).visibility = View.GONE
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).setAdapter(contactsAdapter)
        setHasOptionsMenu(true)
        // In pick mode the adapter shows selection controls from the start.
        val showSelection = if (context is MainActivity) (activity as MainActivity).isPickMode() else false
        contactsAdapter!!.setShowSelection(showSelection)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        this.menu = menu
        menuInflater = inflater
        // Several items are hidden or reshown here and in updateMenuVisibility, so the references
        // below must be captured after inflation and before any of those calls.
        inflater.inflate(R.menu.main, menu)
        if (context is MainActivity) {
            if ((activity as MainActivity).isPickMode()) {
                menu.findItem(R.id.contact_sync).isVisible = false
            }
        }
        // Controls whether the packet-capture item is shown; when it is, the title shows the stop
        // label if a capture is already running.
        if (!"qa".contains("debug")) {
            menu.findItem(R.id.action_pcap).isVisible = false
        } else {
            menu.findItem(R.id.action_pcap).isVisible = true
            if (pcapRunning) {
                menu.findItem(R.id.action_pcap).title = "PCAP-STOP"
            }
        }
        deleteMenuItem = menu.findItem(R.id.action_delete)
        selectMenuItem = menu.findItem(R.id.action_select)
        syncMenuItem = menu.findItem(R.id.contact_sync)
        searchMenuItem = menu.findItem(R.id.action_search)
        val settingMenu = menu.findItem(R.id.action_settings)
        val cameraIcon = menu.findItem(R.id.mobile_camera)
        super.onCreateOptionsMenu(menu, inflater)
        // While sync work is pending, settings, camera, sync and the overflow group are hidden.
        if (SyncTracker.getInstance().getPendingCount() > 0) {
            settingMenu.isVisible = false
            cameraIcon.isVisible = false
            syncMenuItem?.isVisible = false
            this.menu?.setGroupVisible(R.id.more, false)
        }
        val cameraRelative = cameraIcon.actionView
        val textViewNewBadge = cameraRelative!!.findViewById<View>(R.id.new_badge) as TextView
        // The camera action view carries a "new" badge that stays visible until the shared holder
        // records it as seen; NewBadgeClickListener receives the badge so it can update it.
        if (!MultiRoleHolder.getInstance().isNewBadgeSeen()) {
            textViewNewBadge.visibility = View.VISIBLE
        }
        cameraRelative.setOnClickListener(NewBadgeClickListener(textViewNewBadge, this))
        // A launch intent whose path contains "contactsearch" opens the search action view at
        // once.
        val path = activity?.intent?.data?.path
        val isSearch = path?.contains("contactsearch")

        if (isSearch == true) {
            menu.performIdentifierAction(R.id.action_search, 0)
        }

        val searchView = searchMenuItem!!.actionView as SearchView?
        searchView!!.setMaxWidth(Int.MAX_VALUE)
        // Kept in a companion field so the static ContactsObserver can clear the query when
        // contacts change.
        searchEditText = searchView.findViewById<View>(R.id.search_src_text) as EditText?
        searchEditText?.setHint(
            Html.fromHtml(
                StringBuilder("<medium>").append(getString(R.string.hint)).append("</medium>")
                    .toString()
            )
        )
        (searchView.findViewById<View>(R.id.search_button) as ImageView).setImageResource(R.drawable.ic_search_black_24dp)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Detaches the previous phone search so its late results cannot replace the list
                // for the new query.
                viewLifecycleOwnerLiveData.value?.let { phoneSearchResults?.removeObservers(it) }
                // An empty query restores the full cached list rather than running a search.
                if (newText.length == 0) {
                    contactsAdapter!!.setContacts(contacts)
                } else {
                    // A leading '+' is allowed in a phone number query
                    val isPhoneNumeric: Boolean = if (newText.length > 1) {
                        if (newText.toCharArray()[0] == '+') {
                            TextUtils.isDigitsOnly(newText.substring(1))
                        } else {
                            TextUtils.isDigitsOnly(newText)
                        }
                    } else {
                        TextUtils.isDigitsOnly(newText)
                    }
                    if (isPhoneNumeric) {
                        val results = contactViewModel!!.searchContacts(newText)
                        phoneSearchResults = results
                        // Results arrive in PhoneSearchObserver, tied to the view lifecycle so
                        // observation stops when the view is destroyed.
                        results.observe(viewLifecycleOwner, PhoneSearchObserver(this@ContactsFragment))
                    } else {
                        val filteredContacts = ArrayList<Contact>()
                        for (contact in contacts) {
                            // Case-insensitive substring match on the cached contacts. A contact
                            // with a null name does not match.
                            if (contact.name?.lowercase(Locale.getDefault())?.contains(newText.lowercase(Locale.getDefault())) == true) {
                                filteredContacts.add(contact)
                            }
                        }
                        contactsAdapter!!.setContacts(filteredContacts)
                    }
                }
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false
            }
        })
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            // While searching, sync and the overflow group are hidden so only the search field and
            // its results remain.
            override fun onMenuItemActionExpand(arg0: MenuItem): Boolean {
                syncMenuItem?.isVisible = false
                this@ContactsFragment.menu?.setGroupVisible(R.id.more, false)
                return true
            }

            override fun onMenuItemActionCollapse(arg0: MenuItem): Boolean {
                // Collapsing always restores the unfiltered list; in pick mode sync and overflow
                // stay hidden.
                contactsAdapter!!.setContacts(contacts)
                if (context is MainActivity) {
                    if ((activity as MainActivity).isPickMode()) {
                        syncMenuItem?.isVisible = false
                        this@ContactsFragment.menu?.setGroupVisible(R.id.more, false)
                        return true
                    }
                }
                syncMenuItem?.isVisible = true
                this@ContactsFragment.menu?.setGroupVisible(R.id.more, true)
                if (searchMenuItem?.isVisible == false) {
                    searchMenuItem?.isVisible = true
                }
                return true
            }
        })
        // Runs checkSearchIntent on the main thread after a 5 ms delay, once the menu built here
        // is in place.
        Handler(Looper.getMainLooper()).postDelayed({ checkSearchIntent() }, 5)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val pcapItem = menu.findItem(R.id.action_pcap)
        // Re-applies the capture item's visibility on every menu preparation.
        pcapItem.isVisible = ("qa".contains("debug"))
        val searchItem = menu.findItem(R.id.action_search).actionView
        // Stretches the search edit frame to fill its parent and removes its start margin so the
        // field spans the toolbar.
        val search = (searchItem as SearchView?)!!.findViewById<View>(R.id.search_edit_frame) as LinearLayout
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        params.marginStart = 0
        search.layoutParams = params
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_add -> {
                val intent = Intent(Intent.ACTION_INSERT)
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE)
                intent.putExtra("finishActivityOnSaveCompleted", true)
                // ACTION_INSERT with the contacts content type opens the system contact editor;
                // the extra asks it to finish once the new contact is saved.
                startActivityForResult(intent, 8989)
            }
            R.id.action_settings -> {
                startActivity(Intent(activity, SettingsScreenActivity::class.java))
            }
            R.id.action_select -> {
                // Each tap flips between selecting and clearing every contact, swapping the filled
                // and unfilled icons to match.
                if (!selectAllState) { // select all
                    contactsAdapter!!.selectAll()
                    selectAllState = true
                    selectMenuItem?.setIcon(R.drawable.ic_selectall_filled)
                } else { // deselect all
                    contactsAdapter!!.deselectAll()
                    selectAllState = false
                    selectMenuItem?.setIcon(R.drawable.ic_selectall_unfilled)
                    // "00" follows the two-digit format written by onContactsCountChanged.
                    MultiRoleHolder.getInstance().setContactCount("00")
                    if ((callback != null)) {
                        (callback as MainActivity?)!!.updateSelectedCount(NO_SELECTION)
                    }
                }
            }
            R.id.action_delete -> {
                // Deleting needs at least one selected contact; otherwise a plain dialog asks the
                // user to make a selection.
                val contactIds = contactsAdapter!!.selectedItems

                if (contactIds.isNotEmpty()) {
                    val confirmDialog = AlertDialogBuilder(
                        requireActivity()
                    )
                    confirmDialog.setTitleAndMessage(
                        "Delete Contact",
                        "Do you want to delete the selected contacts from phonebook?"
                    )
                    confirmDialog.setButtonLabels(
                        getString(R.string.delete),
                        getString(R.string.cancel_button)
                    )
                    confirmDialog.buttonColor = R.color.dark_red
                    confirmDialog.setListener(object : AlertDialogCallback {
                        override fun onConfirm() {
                            // The result LiveData is observed with the fragment as owner, and
                            // DeleteObserver receives the outcome.
                            contactViewModel!!.deleteContacts(contactIds.toList())
                                .observe(this@ContactsFragment, DeleteObserver(this@ContactsFragment))
                            selectionState = false
                        }

                        // Cancelling clears the selection and resets the select-all toggle and
                        // count so the menu matches the adapter.
                        override fun onCancel() {
                            contactsAdapter!!.deselectAll()
                            selectAllState = false
                            selectMenuItem?.setIcon(R.drawable.ic_selectall_unfilled)
                            if ((callback != null)) {
                                (callback as MainActivity).updateSelectedCount(NO_SELECTION)
                            }
                        }
                    })
                    confirmDialog.show(requireActivity())
                } else {
                    val alertDialog: AlertDialog
                    // The dialog uses the device default dark theme when the shared holder reports
                    // dark mode.
                    if (MultiRoleHolder.getInstance().isDarkMode) {
                        alertDialog = AlertDialog.Builder(requireContext(), AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                            .setMessage(R.string.please_select_call_log)
                            .setPositiveButton("OK") { dialog, _ -> dialog?.dismiss() }.create()
                    } else {
                        alertDialog = AlertDialog.Builder(requireContext())
                            .setMessage(R.string.please_select_call_log)
                            .setPositiveButton("OK") { dialog, _ -> dialog?.dismiss() }.create()
                    }
                    alertDialog.show()
                    // The positive button exists only after show(), so its colour is set
                    // afterwards.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(resources.getColor(R.color.green_color, null))
                }
            }
            R.id.action_pcap -> {
                // The title itself stores the capture state: "PCAP-START" means the next tap
                // starts a capture named "jse", and any other title stops it.
                if (item.title == "PCAP-START") {
                    item.title = "PCAP-STOP"
                    pcapRunning = true
                    JuiceInterface.getInstance().JuiceStartPcap("jse")
                } else {
                    item.title = "PCAP-START"
                    pcapRunning = false
                    JuiceInterface.getInstance().JuiceStopPcap("jse")
                }
            }
            R.id.contact_sync -> {
                // Opens ContactShareActivity.
                startActivity(Intent(activity, ContactShareActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.getInstance()
        val path = activity?.intent?.data?.path
        // A launch path containing "sharefln" opens the share dialog, or a toast asking the user
        // to set up a name if none is stored.
        val share = path?.contains("sharefln")

        if (share == true) {
            if (MultiRoleHolder.getInstance().getMobileDeviceName() == null || MultiRoleHolder.getInstance().getMobileDeviceName().isEmpty()) {
                Toast.makeText(activity, R.string.setup_fln, Toast.LENGTH_SHORT).show()
            } else if (MultiRoleHolder.getInstance().getMobileDeviceName() != null || !MultiRoleHolder.getInstance().getMobileDeviceName().isEmpty()) {
                showShareDialog()
            } else {
                Toast.makeText(activity, R.string.setup_fln, Toast.LENGTH_SHORT).show()
            }
            // The intent data is cleared so the next resume does not trigger the share flow again.
            activity?.intent?.data = null
        } else {
            val contactsearch = activity?.intent?.data?.path
            if (contactsearch?.contains("contactsearch") == true) {
                // For a search launch the menu is cleared and rebuilt, and onCreateOptionsMenu
                // then opens the search view; this happens only if a menu was already created.
                menu?.clear()
                if (menu != null && menuInflater != null) {
                    onCreateOptionsMenu(menu!!, menuInflater!!)
                }
            }
        }

        // firstLoad is set by onCreate and by ContactsObserver, so the adapter reload, selection
        // reset and new allContacts observation happen only after creation or a change in system
        // contacts.
        if (firstLoad) {
            firstLoad = false
            contactsAdapter!!.reload()
            resetSelection()
            contactViewModel!!.allContacts.observe(viewLifecycleOwner) { list: List<Contact> -> onContactsChanged(list) }
        }
        // The profile header is refreshed on every resume, since the device name or picture may
        // have changed elsewhere.
        updateProfileView()
    }

    /**
     * Returns everything to the no-selection state: shared flag, adapter selection, activity
     * selection mode, select-all toggle and icon, and menu items.
     */
    fun resetSelection() {
        MultiRoleHolder.getInstance().setContactSelection(false)
        selectionState = false
        contactsAdapter!!.clearSelectionState()
        if (callback != null) {
            (callback as MainActivity).setSelectionMode(selectionState)
        }
        selectAllState = false
        selectMenuItem?.setIcon(R.drawable.ic_selectall_unfilled)
        selectionState = false
        updateMenuVisibility(false)
    }

    /**
     * Passes the count to the activity and stores it in the shared holder with at least two
     * digits, e.g. 5 becomes "05" and 12 stays "12".
     */
    override fun onContactsCountChanged(count: Int) {
        if (callback != null) {
            (callback as MainActivity?)!!.updateSelectedCount(count)
        }
        if (java.lang.String.valueOf(count).length == 1) {
            MultiRoleHolder.getInstance().setContactCount("0$count")
        } else {
            MultiRoleHolder.getInstance().setContactCount(java.lang.String.valueOf(count))
        }
        AppLogger.getInstance().e("Select Contacts Count" + MultiRoleHolder.getInstance().getContactCount())
    }

    /**
     * The status is stored in the shared holder so checkSearchIntent can restore the matching menu
     * layout later; the activity's count is reset to NO_SELECTION at the same time.
     */
    override fun onSelectionChanged(status: Boolean) {
        MultiRoleHolder.getInstance().setContactSelection(status)
        AppLogger.getInstance().e("Selected ContactsFragment" + status)
        if (callback != null) {
            (callback as MainActivity).updateSelectedCount(NO_SELECTION)
        }
        if (callback != null) {
            (callback as MainActivity).setSelectionMode(status)
        }
        updateMenuVisibility(status)
    }

    /**
     * Only the selection mode and menu change here; the select-all toggle itself is managed in
     * onOptionsItemSelected.
     */
    override fun onSelectAllChanged(status: Boolean) {
        if (callback != null) {
            (callback as MainActivity).setSelectionMode(status)
        }
        selectionState = status
        updateMenuVisibility(selectionState)
    }

    /**
     * The cache is refilled before the adapter is updated so later searches filter the latest
     * list. The fast scroller is bound again on each update, and an empty list swaps the
     * RecyclerView for the empty-state layout.
     */
    private fun onContactsChanged(contactList: List<Contact>) {
        contacts.clear()
        contacts.addAll(contactList)

        contactsAdapter!!.setContacts(contactList)
        requireView().findViewById<FastScroller>(R.id.fast_scroller)
            .setup(contactsAdapter!!, layoutManager!!)

        if (contactList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.layout_no_contact)
                .visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.recycler_view)
                .visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.layout_no_contact)
                .visibility = View.GONE
        }
    }

    /**
     * Registered only when the list is longer than the visible area; on each scroll the fast
     * scroller is pointed at the RecyclerView again.
     */
    override fun onScrollChange(
        view: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        requireView().findViewById<FastScroller>(R.id.fast_scroller).setRecyclerView(requireView().findViewById(R.id.recycler_view))
    }

    /**
     * Runs after the menu is built. A search launch hides sync, search and overflow and clears the
     * intent data so the search state is applied only once; otherwise the menu follows the stored
     * selection flag.
     */
    private fun checkSearchIntent() {
        val path = activity?.intent?.data?.path

        val isSearchIntent =
            path?.contains("contactsearch")

        if (isSearchIntent == true) {
            syncMenuItem?.isVisible = false
            searchMenuItem?.isVisible = false
            menu?.setGroupVisible(R.id.more, false)
            activity?.intent?.data = null
        } else {
            updateMenuVisibility(MultiRoleHolder.getInstance().isContactSelection())
        }
    }

    /**
     * Pick mode hides the overflow group, sync, delete and select no matter what status is.
     * Otherwise status true means a selection is active: delete and select are shown and the
     * overflow group and sync are hidden, and false reverses this. Search is hidden whenever
     * status is true.
     */
    private fun updateMenuVisibility(status: Boolean) {
        if (context is MainActivity && (activity as MainActivity).isPickMode()) {
            menu?.setGroupVisible(R.id.more, false)
            syncMenuItem?.isVisible = false
            deleteMenuItem?.isVisible = false
            selectMenuItem?.isVisible = false
        } else {
            menu?.setGroupVisible(R.id.more, !status)
            syncMenuItem?.isVisible = !status
            deleteMenuItem?.isVisible = status
            selectMenuItem?.isVisible = status
        }
        searchMenuItem?.isVisible = !status
    }

    /**
     * The callback is cast to MainActivity wherever it is used, so the object passed in must be
     * that activity.
     */
    fun setCallback(callback: FragmentCallbacks.MainCallback) {
        this.callback = callback
    }

    fun getCallback(): FragmentCallbacks.MainCallback? {
        return callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The edit text is held in a companion field, so it is dropped with the view;
        // ContactsObserver checks it for null.
        searchEditText = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        requireActivity().contentResolver.unregisterContentObserver(contentObserver)
    }

    /**
     * Only sets the filled icon when select-all is on; it never switches to the unfilled icon and
     * does nothing before the menu exists.
     */
    fun updateSelectAllIcon() {
        if (selectMenuItem == null) {
            return
        }
        if (selectAllState) {
            selectMenuItem?.setIcon(R.drawable.ic_selectall_filled)
        }
    }

    /**
     * With no stored device name the header shows the vCard prompt; otherwise it shows the name
     * and the profile picture. The picture falls back to the default image when it is empty or the
     * literal text "null", and a decode failure is only logged, leaving the current image in
     * place.
     */
    private fun updateProfileView() {
        if (MultiRoleHolder.getInstance().getMobileDeviceName() == null || MultiRoleHolder.getInstance().getMobileDeviceName().isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.profile_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.view_my_profile_layout).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.vcard_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.profile_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.vcard_layout).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.my_number).text =
                MultiRoleHolder.getInstance().getMobileDeviceName()
            if (MultiRoleHolder.getInstance().getProfilePic().isEmpty() || MultiRoleHolder.getInstance().getProfilePic() == "null") {
                requireView().findViewById<CircleImageView>(R.id.profile_image)
                    .setImageResource(
                        R.drawable.ic_defaultuserpicture
                    )
            } else {
                val decodedBmp: Bitmap?
                try {
                    decodedBmp = ImageUtils.decodeBase64ToBitmap(
                        MultiRoleHolder.getInstance().getProfilePic()
                    )
                    requireView().findViewById<CircleImageView>(R.id.profile_image)
                        .setImageBitmap(decodedBmp)
                } catch (e: IOException) {
                    AppLogger.getInstance().e("decodeToBase64 ---exc--" + e)
                }
            }
        }
    }

    /**
     * An empty name leaves the dialog open and stores nothing, but the header is refreshed either
     * way.
     */
    fun saveDeviceName(nameEditText: EditText, dialog: Dialog) {
        val name = nameEditText.text.toString()
        if (name != "") {
            MultiRoleHolder.getInstance().setMobileDeviceName(name)
            dialog.dismiss()
        }
        updateProfileView()
    }

    /**
     * The dialog cannot be cancelled by touching outside it. Its key listener dismisses on back
     * and returns true, so it consumes every key event.
     */
    private fun showShareDialog() {
        val shareDialog = Dialog(requireActivity())
        shareDialog.setContentView(R.layout.share_dialog)
        shareDialog.show()
        shareDialog.setCancelable(false)
        val shareText = shareDialog.findViewById<RelativeLayout>(R.id.late_1)
        val shareVcard = shareDialog.findViewById<RelativeLayout>(R.id.late_2)
        // Each option starts the share with its MIME type and then closes the dialog.
        shareText.setOnClickListener {
            shareContacts("text/plain")
            shareDialog.dismiss()
        }
        shareVcard.setOnClickListener {
            shareContacts("text/x-vcard")
            shareDialog.dismiss()
        }
        shareDialog.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> shareDialog.dismiss()
            }
            true
        }
    }

    /**
     * For text/plain the intent carries a message with the stored number. For any other type a
     * vCard is built and attached through FileProvider.
     */
    private fun shareContacts(type: String) {
        val baseIntent = Intent(Intent.ACTION_SEND)
        baseIntent.type = type
        if (type == "text/plain") {
            baseIntent.putExtra(
                Intent.EXTRA_TEXT,
                " Hey there! You can now reach out to me on my new landline number +91-" + MultiRoleHolder.getInstance().getFln()
            )
        } else {
            val packageName = context?.applicationContext?.packageName
            // FileProvider.getUriForFile needs a provider declared with exactly this authority.
            val authority = "$packageName.provider"
            val fullName: String = MultiRoleHolder.getInstance().getMobileDeviceName()
            // The file goes in the app's external files directory, named after the device name
            // with path separators replaced, e.g. "A/B" becomes "A_B.vcf".
            val vfile = File(
                requireActivity().getExternalFilesDir(null),
                java.lang.StringBuilder().append(fullName.replace(File.separatorChar, '_'))
                    .append(".vcf").toString()
            )
            val card = VCard()
            card.version = VCardVersion.V3_0
            card.setFormattedName(fullName)
            val number: String = MultiRoleHolder.getInstance().getFln()
            // The number gets the "+91" prefix if it lacks one, e.g. "12345" becomes "+9112345",
            // while "+9112345" is kept as it is.
            val result = if (number.startsWith("+91")) {
                number
            } else {
                "+91" + number
            }
            card.addTelephoneNumber(result, TelephoneType.HOME)
            try {
                card.write(vfile)
            } catch (e: IOException) {
                AppLogger.getInstance().e("vCard write ---exc--" + e)
                // If the card cannot be written, nothing is shared.
                return
            }
            baseIntent.putExtra(
                Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(requireActivity(), authority, vfile)
            )
        }
        // The chooser lets the user pick the target app; if no activity can handle it, the
        // exception is caught and nothing happens.
        val intent = Intent.createChooser(baseIntent, "Share via")
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No application can handle this request
        }
    }

    /**
     * A static nested class, so it can reach only companion state. On any contact change it clears
     * the live search query, makes the field focusable only by touch, and sets firstLoad so the
     * next onResume reloads the list.
     */
    private class ContactsObserver(handler: Handler) :
        ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            if (searchEditText != null) {
                searchEditText!!.text.clear()
                searchEditText!!.isFocusable = false
                searchEditText!!.isFocusableInTouchMode = true
            }
            firstLoad = true
        }
    }

    /**
     * These fields are shared by all instances of the fragment and by ContactsObserver.
     */
    companion object {
        /**
         * Passed to updateSelectedCount to reset the activity's selected count.
         */
        const val NO_SELECTION = 0
        private var firstLoad = true
        private var searchEditText: EditText? = null
    }
}
