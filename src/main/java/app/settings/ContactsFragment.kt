/*
 * Shows the device's contacts in a RecyclerView with a profile header, multi-select deletion,
 * search and vCard sharing. The view is bound by hand in onCreateView, then the adapter, layout
 * manager and view model are wired in onViewCreated. onResume reloads the list from the view model
 * whenever the shared needsReload flag is set; onCreate sets that flag and registers a content
 * observer on the contacts URI, which onDestroy unregisters. The adapter reports selection changes
 * back through the CallListener methods, which store the count and selection flag in
 * MultiRoleHolder, update the host's action bar and switch the menu between browsing and
 * selecting. Menu item fields are filled only in onCreateOptionsMenu, so visibility calls made
 * before then act on nulls and do nothing.
 */
package app.settings

import android.content.SharedPreferences
import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.Html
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView

import com.galsavik.jse.R
import com.galsavik.jse.mobile.google.FastScroller
import com.galsavik.jse.mobile.ui.activity.ContactShareActivity
import com.galsavik.jse.mobile.ui.activity.MainActivity
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
import com.vallelia.android.juiceinterface.JuiceInterface

import de.hdodenhof.circleimageview.CircleImageView

import ezvcard.VCard
import ezvcard.VCardVersion
import ezvcard.parameter.TelephoneType

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

import app.util.GeneralUtils
import app.analytics.AppLogger
import app.ads3.MultiRoleHolder
import app.binding.ContactsBinding
import app.calllog2.CallListener
import app.calllog2.ContactAdapter2
import app.contacts2.ContactViewModel
import androidx.lifecycle.ViewModelProvider
import app.task2.TaskRunnable
import app.blocking.ActionRunner
import androidx.viewbinding.ViewBindings
import app.loading.AdLoadDetails
import app.AlertDialogBuilder
import model.Contact

/**
 * Also serves as the adapter's CallListener, since ContactAdapter2 is built with this fragment,
 * and as the RecyclerView's scroll listener that keeps the fast scroller in step.
 */
class ContactsFragment : Fragment(), View.OnScrollChangeListener, CallListener {
    /**
     * Assigned only inside onCreateView; any method touching it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bindingContactFragment: ContactsBinding
    lateinit var contactViewModel: ContactViewModel

    // Adapter and Layout Manager
    lateinit var mContactsAdapter: ContactAdapter2
    /**
     * Created in onViewCreated together with the adapter; both must exist before onResume, which
     * resets the adapter's selection.
     */
    lateinit var mLayoutManager: ContactsLayoutManager

    // Data
    val contacts = ArrayList<Contact>()
    /**
     * True while the select-all menu item has selected every adapter item; it decides which branch
     * action_select takes and is reset by clearSelection.
     */
    var selectAllState = false
    var selectAllPending = false
    /**
     * Remembered so a re-created menu shows the "PCAP-STOP" title while capture is running.
     */
    var pcapStarted = false

    // UI
    var optionsMenu: Menu? = null
    /**
     * Kept so onResume can clear and rebuild the menu when opened through a contactsearch link.
     */
    var menuInflater: MenuInflater? = null
    var searchItem: MenuItem? = null
    var deleteItem: MenuItem? = null
    var selectAllItem: MenuItem? = null
    var syncItem: MenuItem? = null

    // Callbacks
    var callback: ActivityHost? = null

    // Observers
    val contactsObserver = SmsObserver(1, Handler())

    /**
     * Called by the adapter when a long press starts selection; switches the menu to selection
     * mode, showing delete and select-all and hiding sync, search and the more group.
     */
    override fun onSelectionStarted() {
        if (callback != null) {
            (callback as MainActivity).updateActionBarState()
        }
        selectAllPending = true
        updateMenuVisibility(true)
    }

    /**
     * Examples of the stored string: 5 becomes "05", 0 becomes "00", 12 stays "12". The action bar
     * title still receives the plain integer.
     */
    override fun onSelectionCountChanged(count: Int) {
        // Single-digit counts are stored with a leading zero
        if (count.toString().length != 1 && count != 0) {
            MultiRoleHolder.getInstance().setContactCount(count.toString())
        } else {
            MultiRoleHolder.getInstance().setContactCount("0$count")
        }
        if (callback != null) {
            (callback as MainActivity).updateActionBarTitle(count)
        }
        AppLogger.getInstance()
        MultiRoleHolder.getInstance().getContactCount()
    }

    /**
     * Records the mode in MultiRoleHolder, resets the title count to 0 and refreshes the action
     * bar before switching the menu items; called with false from onResume when a reload starts.
     */
    override fun onSelectionModeChanged(enabled: Boolean) {
        MultiRoleHolder.getInstance().setContactSelection(enabled)
        AppLogger.getInstance()
        if (callback != null) {
            (callback as MainActivity).updateActionBarTitle(0)
        }
        if (callback != null) {
            (callback as MainActivity).updateActionBarState()
        }
        updateMenuVisibility(enabled)
    }

    /**
     * Fully leaves selection mode: empties the adapter's selected set, redraws every row, restores
     * the unfilled select-all icon and shows the browsing menu items again.
     */
    fun clearSelection() {
        MultiRoleHolder.getInstance().setContactSelection(false)
        selectAllPending = false
        mContactsAdapter.selectedItems.clear()
        mContactsAdapter.selectionMode = false
        mContactsAdapter.notifyDataSetChanged()
        if (callback != null) {
            (callback as MainActivity).updateActionBarState()
        }
        selectAllState = false
        selectAllItem?.setIcon(R.drawable.ic_selectall_unfilled)
        selectAllPending = false
        updateMenuVisibility(false)
    }

    /**
     * No device name means no profile has been set up, so the vCard setup prompt is shown in place
     * of the profile. With a name, a profile picture that is empty or the literal text "null"
     * falls back to the default drawable.
     */
    fun updateProfileHeader() {
        if (MultiRoleHolder.getInstance().getMobileDeviceName() == null || MultiRoleHolder.getInstance()
                .getMobileDeviceName().length <= 0
        ) {
            this.bindingContactFragment.profileLayout.visibility = View.GONE
            this.bindingContactFragment.viewMyProfileLayout.visibility = View.GONE
            this.bindingContactFragment.vcardLayout.visibility = View.VISIBLE
            return
        }
        this.bindingContactFragment.profileLayout.visibility = View.VISIBLE
        this.bindingContactFragment.vcardLayout.visibility = View.GONE
        this.bindingContactFragment.myNumber.setText(MultiRoleHolder.getInstance().getMobileDeviceName())
        if (MultiRoleHolder.getInstance().getProfilePic().length <= 0 || MultiRoleHolder.getInstance()
                .getProfilePic() == "null"
        ) {
            this.bindingContactFragment.profileImage.setImageResource(R.drawable.ic_defaultuserpicture)
            return
        }
        // If building the bitmap throws IOException, the error is logged and the image view keeps
        // whatever it showed before.
        try {
            this.bindingContactFragment.profileImage.setImageBitmap(
                com.galsavik.jioads.jioreel.tracker.model.b_2.R(
                    MultiRoleHolder.getInstance().getProfilePic()
                )
            )
        } catch (e: IOException) {
            GeneralUtils.logException(e)
        }
    }

    /**
     * A mimeType containing "text/plain" shares a text message with the landline number; any other
     * type shares a generated .vcf file through a FileProvider content URI.
     */
    fun shareVcard(mimeType: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType(mimeType)
        if (mimeType.contains("text/plain")) {
            intent.putExtra(
                Intent.EXTRA_TEXT,
                " Hey there! You can now reach out to me on my new landline number +91-" + MultiRoleHolder.getInstance()
                    .getFln()
            )
        } else {
            val fragmentActivity = requireActivity()
            val str: String? = context?.applicationContext?.packageName
            val authority = com.google.android.gms.internal.ads.a_2.p(str, ".provider")
            val displayName = MultiRoleHolder.getInstance().getMobileDeviceName()
            // File separators in the device name are replaced by '_' so the name cannot point into
            // a subdirectory; each share with the same name overwrites the same file.
            val file = File(
                activity!!.getExternalFilesDir(null),
                com.google.android.gms.internal.ads.a_2.p(displayName.replace(File.separatorChar, '_'), ".vcf")

            )
            val vCard = VCard()
            vCard.setVersion(VCardVersion.V3_0)
            vCard.setFormattedName(displayName)
            // The number is given the +91 prefix only when it lacks one, so "98..." becomes
            // "+9198..." and "+9198..." is left as is.
            var fln = MultiRoleHolder.getInstance().getFln()
            if (!fln.startsWith("+91")) {
                fln = "+91$fln"
            }
            vCard.addTelephoneNumber(fln, TelephoneType.HOME)
            // The .vcf is named after the device name in the app's external files dir. It is
            // written before its content URI is built and handed to the chooser. Written through a
            // stream that creates the file: the Path form only truncates an existing file and
            // fails on the first share.
            file.outputStream().use { vCard.write(it) }
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(fragmentActivity, authority, file))
        }
        // When no app can handle the chooser, the exception is caught and nothing is shown.
        try {
            startActivity(Intent.createChooser(intent, "Share via"))
        } catch (e2: ActivityNotFoundException) {
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside; the two option rows pass indexes 0 and 1
     * to ShareOptionClickListener, and the back key goes to DialogBackKeyListener.
     */
    fun showShareDialog() {
        val dialog = Dialog(requireActivity())
        dialog.setContentView(R.layout.share_dialog)
        dialog.show()
        dialog.setCancelable(false)
        val rl_lay_1 = dialog.findViewById<View>(R.id.late_1) as RelativeLayout
        val rl_lay_2 = dialog.findViewById<View>(R.id.late_2) as RelativeLayout
        rl_lay_1.setOnClickListener(ShareOptionClickListener(this, dialog, 0))
        rl_lay_2.setOnClickListener(ShareOptionClickListener(this, dialog, 1))
        dialog.setOnKeyListener(DialogBackKeyListener(dialog))
    }

    /**
     * When the host was opened from add-call, delete, select-all, sync and the more group stay
     * hidden whatever the mode. Otherwise selecting=true shows delete and select-all and hides
     * sync and the more group, and false does the reverse. Search is hidden during selection in
     * both cases.
     */
    fun updateMenuVisibility(selecting: Boolean) {
        var fromAddcallActivty = false
        if (context is MainActivity) {
            fromAddcallActivty = (activity as MainActivity).fromAddCall
        }
        if (fromAddcallActivty) {
            optionsMenu?.setGroupVisible(R.id.more, false)
            syncItem?.setVisible(false)
            deleteItem?.setVisible(false)
            selectAllItem?.setVisible(false)
        } else {
            optionsMenu?.setGroupVisible(R.id.more, !selecting)
            syncItem?.setVisible(!selecting)
            deleteItem?.setVisible(selecting)
            selectAllItem?.setVisible(selecting)
        }
        searchItem?.setVisible(!selecting)
    }

    /**
     * Setting needsReload here makes the first onResume load the contacts. The observer watches
     * descendants of the contacts URI too, and onDestroy must unregister the same instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        needsReload = true
        requireActivity().contentResolver.registerContentObserver(
            ContactsContract.Contacts.CONTENT_URI,
            true,
            contactsObserver
        )
    }

    /**
     * Stores the menu, its inflater and the item references that the other methods toggle.
     * onResume may call this again after clearing the menu, so each run inflates afresh and
     * overwrites those fields.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        optionsMenu = menu
        menuInflater = inflater
        inflater.inflate(R.menu.main, menu)
        var fromAddcallActivty = false
        if (context is MainActivity) {
            fromAddcallActivty = (activity as MainActivity).fromAddCall
        }
        if (fromAddcallActivty) {
            menu.findItem(R.id.contact_sync).setVisible(false)
        }
        // PCAP capture is only offered in debug builds
        if ("qa".contains("debug")) {
            menu.findItem(R.id.action_pcap).setVisible(true)
            if (pcapStarted) {
                menu.findItem(R.id.action_pcap).setTitle("PCAP-STOP")
            }
        } else {
            menu.findItem(R.id.action_pcap).setVisible(false)
        }
        deleteItem = menu.findItem(R.id.action_delete)
        selectAllItem = menu.findItem(R.id.action_select)
        syncItem = menu.findItem(R.id.contact_sync)
        searchItem = menu.findItem(R.id.action_search)
        val item = menu.findItem(R.id.action_settings)
        val systemcamera = menu.findItem(R.id.mobile_camera)
        super.onCreateOptionsMenu(menu, inflater)
        val item2 = systemcamera
        // When this value is above zero, settings, the camera item, sync and the more group are
        // all hidden.
        if (androidx.appcompat.widget.w_2.l().k() > 0) {
            item.setVisible(false)
            item2.setVisible(false)
            syncItem?.setVisible(false)
            optionsMenu?.setGroupVisible(R.id.more, false)
        }
        val actionView = systemcamera.actionView
        val badgeLayout = actionView!!.findViewById<View>(R.id.new_badge) as TextView
        // The camera badge stays visible until the "BadgeMobileCamera" preference is true; the
        // delegate must be a SharedPreferences or the cast throws.
        if (!(MultiRoleHolder.getInstance().delegate as SharedPreferences).getBoolean(
                "BadgeMobileCamera",
                false
            )
        ) {
            badgeLayout.visibility = View.VISIBLE
        }
        actionView.setOnClickListener(
            com.galsavik.jioads.instream.audio.ClickActionHandler(
                badgeLayout,
                this,
                2
            )
        )
        // A launch link whose path contains "contactsearch" opens the search field right away.
        if (activity?.intent?.data?.path?.contains("contactsearch") == true) {
            menu.performIdentifierAction(R.id.action_search, 0)
        }
        val searchView = searchItem?.actionView as SearchView
        // Int.MAX_VALUE lets the expanded search field take the full toolbar width.
        searchView.maxWidth = Int.MAX_VALUE
        // Stored in the companion so other code can reach the search field; onDestroy sets it back
        // to null.
        searchEditText = searchView.findViewById(R.id.search_src_text)
        searchEditText?.hint =
            Html.fromHtml("<medium>" + getString(R.string.hint) + "</medium>")
        (searchView.findViewById<View>(R.id.search_button) as ImageView).setImageResource(R.drawable.ic_searcht)
        searchView.setOnQueryTextListener(SearchTextListener(this, 2))
        searchItem?.setOnActionExpandListener(MenuExpandListener(this, 1))
        Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(this, 18), 5)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each required child is checked in the order below, and missingId is advanced before
        // every check so it names the view that failed. Several children are only checked for
        // presence and not kept in the binding.
        val view: View = inflater.inflate(R.layout.fragment_contacts, container, false)
        // Each required child is looked up in turn; the first missing one is reported
        var missingId = R.id.fast_scroller
        run bind@{
            val fastScroller = ViewBindings.findChildViewById<View>(view, R.id.fast_scroller) as FastScroller? ?: return@bind
            missingId = R.id.fast_scroller_container
            ViewBindings.findChildViewById<View>(view, R.id.fast_scroller_container) as TextView? ?: return@bind
            missingId = R.id.fast_scroller_scroll_bar
            ViewBindings.findChildViewById<View>(view, R.id.fast_scroller_scroll_bar) as ImageView? ?: return@bind
            missingId = R.id.fav_layout
            ViewBindings.findChildViewById<View>(view, R.id.fav_layout) as FragmentContainerView? ?: return@bind
            missingId = R.id.fixed_label
            ViewBindings.findChildViewById<View>(view, R.id.fixed_label) as TextView? ?: return@bind
            missingId = R.id.fixed_line_layout
            ViewBindings.findChildViewById<View>(view, R.id.fixed_line_layout) as RelativeLayout? ?: return@bind
            missingId = R.id.layout_no_contact
            val layoutNoContact =
                ViewBindings.findChildViewById<View>(view, R.id.layout_no_contact) as LinearLayout? ?: return@bind
            missingId = R.id.layout_setup_name
            ViewBindings.findChildViewById<View>(view, R.id.layout_setup_name) as RelativeLayout? ?: return@bind
            missingId = R.id.linear_layout
            ViewBindings.findChildViewById<View>(view, R.id.linear_layout) as LinearLayout? ?: return@bind
            missingId = R.id.my_num_layout
            ViewBindings.findChildViewById<View>(view, R.id.my_num_layout) as LinearLayout? ?: return@bind
            missingId = R.id.my_number
            val myNumber = ViewBindings.findChildViewById<View>(view, R.id.my_number) as TextView? ?: return@bind
            missingId = R.id.my_vcard
            val myVcard = ViewBindings.findChildViewById<View>(view, R.id.my_vcard) as TextView? ?: return@bind
            missingId = R.id.profile_image
            val profileImage =
                ViewBindings.findChildViewById<View>(view, R.id.profile_image) as CircleImageView? ?: return@bind
            missingId = R.id.profile_layout
            val profileLayout =
                ViewBindings.findChildViewById<View>(view, R.id.profile_layout) as LinearLayout? ?: return@bind
            missingId = R.id.recycler_view
            val recyclerView =
                ViewBindings.findChildViewById<View>(view, R.id.recycler_view) as RecyclerView? ?: return@bind
            missingId = R.id.share_icon
            val shareIcon = ViewBindings.findChildViewById<View>(view, R.id.share_icon) as RelativeLayout? ?: return@bind
            missingId = R.id.vcard_layout
            val vcardLayout = ViewBindings.findChildViewById<View>(view, R.id.vcard_layout) as LinearLayout? ?: return@bind
            missingId = R.id.view_my_profile_layout
            val viewMyProfileLayout = ViewBindings.findChildViewById<View>(view, R.id.view_my_profile_layout) ?: return@bind
            this.bindingContactFragment = ContactsBinding(
                view as ConstraintLayout,
                fastScroller,
                layoutNoContact,
                myNumber,
                myVcard,
                profileImage,
                profileLayout,
                recyclerView,
                shareIcon,
                vcardLayout,
                viewMyProfileLayout
            )
            // A non-local return from the inlined run block, so onCreateView returns the root here
            // and the throw below is reached only when a view is missing.
            return this.bindingContactFragment.root
        }
        // For example, if fav_layout is absent, missingId still holds R.id.fav_layout and the
        // exception message carries its resource name.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Mirrors onCreate: the same observer instance is unregistered, and the static search field is
     * cleared so it holds no view after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        requireActivity().contentResolver.unregisterContentObserver(contactsObserver)
        searchEditText = null
    }

    /**
     * Every branch falls through to the superclass call, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_delete -> {
                // With a selection, a confirmation dialog hands the selected items to
                // ActionRunner, which runs when the user confirms. With none, a plain alert is
                // shown instead, themed for dark mode when that is on.
                val selectedItems = mContactsAdapter.selectedItems
                if (!selectedItems.isEmpty()) {
                    val fragmentActivity = requireActivity()
                    val dialogBuilder = AlertDialogBuilder(fragmentActivity)
                    dialogBuilder.setTitleAndMessage(
                        "Delete Contact",
                        "Do you want to delete the selected contacts from phonebook?"
                    )
                    dialogBuilder.setButtonTexts(
                        getString(R.string.delete),
                        getString(R.string.cancel_button)
                    )
                    dialogBuilder.setButtonColor(R.color.dark_red)
                    dialogBuilder.mListener = ActionRunner(this, selectedItems)
                    dialogBuilder.show(requireActivity())
                } else if (MultiRoleHolder.getInstance().isDarkMode()) {
                    val alertDialog = AlertDialog.Builder(requireContext(), 4)
                        .setMessage(R.string.please_select_call_log)
                        .setPositiveButton("OK") { _, _ -> }.create()
                    alertDialog.show()
                    // -1 is DialogInterface.BUTTON_POSITIVE, so the OK button is recoloured green
                    // after show(), once the button exists.
                    alertDialog.getButton(-1)
                        .setTextColor(resources.getColor(R.color.green_color, null))
                } else {
                    val alertDialog2 =
                        AlertDialog.Builder(requireContext()).setMessage(R.string.please_select_call_log)
                            .setPositiveButton("OK") { _, _ -> }.create()
                    alertDialog2.show()
                    alertDialog2.getButton(-1)
                        .setTextColor(resources.getColor(R.color.green_color, null))
                }
            }

            // Any title other than "PCAP-START", including "PCAP-STOP", takes the stop branch, and
            // pcapStarted follows the title so a rebuilt menu shows the right label.
            R.id.action_pcap -> if (item.title == "PCAP-START") {
                item.setTitle("PCAP-STOP")
                pcapStarted = true
                JuiceInterface.getInstance().JuiceStartPcap("jse")
            } else {
                item.setTitle("PCAP-START")
                pcapStarted = false
                JuiceInterface.getInstance().JuiceStopPcap("jse")
            }

            // The first press adds every adapter item to the selection and fills the icon; the
            // second clears it, stores the count as "00" and resets the title to 0.
            R.id.action_select -> if (!selectAllState) {
                val list = mContactsAdapter.items
                mContactsAdapter.selectedItems.addAll(list)
                mContactsAdapter.notifyDataSetChanged()
                selectAllState = true
                selectAllItem?.setIcon(R.drawable.ic_selectall_filled)
            } else {
                mContactsAdapter.selectedItems.clear()
                mContactsAdapter.notifyDataSetChanged()
                selectAllState = false
                selectAllItem?.setIcon(R.drawable.ic_selectall_unfilled)
                MultiRoleHolder.getInstance().setContactCount("00")
                if (callback != null) {
                    (callback as MainActivity).updateActionBarTitle(0)
                }
            }

            R.id.action_settings -> startActivity(
                Intent(
                    activity,
                    SettingsScreenActivity::class.java
                )
            )

            R.id.action_add -> {
                val intent2 = Intent("android.intent.action.INSERT")
                intent2.setType("vnd.android.cursor.dir/contact")
                // Asks the contacts editor to return to this app as soon as the new contact is
                // saved.
                intent2.putExtra("finishActivityOnSaveCompleted", true)
                startActivityForResult(intent2, 8989)
            }

            R.id.contact_sync -> startActivity(Intent(activity, ContactShareActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Runs each time the menu is shown: the pcap item's visibility is recomputed, and the search
     * edit frame is set to MATCH_PARENT (-1) in both directions with no start margin, so the field
     * fills the expanded search view.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_pcap).setVisible("qa".contains("debug"))
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        val search = searchView.findViewById<View>(R.id.search_edit_frame) as LinearLayout
        val params = LinearLayout.LayoutParams(-1, -1)
        params.marginStart = 0
        search.layoutParams = params
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.getInstance()
        // A "sharefln" link opens the share dialog only when a profile name exists; otherwise a
        // toast asks for setup. The intent data is then cleared so that later resumes do not
        // trigger it again.
        if (activity?.intent?.data?.path?.contains("sharefln") == true) {
            if (MultiRoleHolder.getInstance().getMobileDeviceName() != null && MultiRoleHolder.getInstance()
                    .getMobileDeviceName().length > 0
            ) {
                showShareDialog()
            } else {
                Toast.makeText(activity, R.string.setup_fln, Toast.LENGTH_SHORT).show()
            }
            activity?.intent?.setData(null)
        } else if (activity?.intent?.data?.path?.contains("contactsearch") == true) {
            optionsMenu?.clear()
            if (optionsMenu != null && menuInflater != null) {
                onCreateOptionsMenu(optionsMenu!!, menuInflater!!)
            }
        }
        // The flag is cleared first, so a reload happens once per set. Selection is reset on both
        // the adapter and this fragment before the view model's LiveData is observed with the
        // view's lifecycle.
        if (needsReload) {
            needsReload = false
            mContactsAdapter.selectionMode = false
            mContactsAdapter.callListener.onSelectionModeChanged(false)
            mContactsAdapter.selectedItems.clear()
            mContactsAdapter.notifyDataSetChanged()
            clearSelection()
            contactViewModel.loadContacts()
                .observe(viewLifecycleOwner, ContactsDataObserver(this, 0))
        }
        // Runs on every resume so that a name or picture changed elsewhere shows up when returning
        // here.
        updateProfileHeader()
    }

    /**
     * Called on each RecyclerView scroll; the fast scroller reads the list's current position from
     * it.
     */
    override fun onScrollChange(v: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        this.bindingContactFragment.fastScroller.syncScrollPosition(this.bindingContactFragment.recyclerView)
    }

    /**
     * The adapter must exist before the RecyclerView gets it and before onResume resets its
     * selection. The view model is scoped to this fragment, so it lasts across view re-creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdLoadDetails(WeakReference(activity), "Please wait...")
        // Indexes 0 and 1 let the same listener class tell the vCard setup text from the share
        // icon.
        this.bindingContactFragment.myVcard.setOnClickListener(EditNameClickListener(this, 0))
        this.bindingContactFragment.shareIcon.setOnClickListener(EditNameClickListener(this, 1))
        mContactsAdapter = ContactAdapter2(this)
        contactViewModel = ViewModelProvider(this).get(
            ContactViewModel::class.java
        )
        this.mLayoutManager = ContactsLayoutManager(this)
        this.bindingContactFragment.recyclerView.setLayoutManager(mLayoutManager)
        this.bindingContactFragment.recyclerView.setAdapter(mContactsAdapter)
        this.bindingContactFragment.recyclerView.setOnScrollChangeListener(this)
        setHasOptionsMenu(true)
        // Opened from add-call, the adapter starts with allSelected on.
        mContactsAdapter.allSelected = context is MainActivity && (activity as MainActivity).fromAddCall
    }

    companion object {
        /**
         * Static, so a set made from anywhere before the next resume makes whichever instance
         * resumes reload the contacts.
         */
        var needsReload = true
        var searchEditText: EditText? = null
    }
}
