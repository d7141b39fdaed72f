/*
 * Shows the device call log as a list grouped under date headers, filtered by a call-type spinner
 * and with a selection mode for deleting or clearing entries. onCreate registers content observers
 * on the call log and contacts URIs, and onDestroy removes them. onCreateView builds the view
 * binding, and onViewCreated creates the adapter, view model and spinner. onResume then calls
 * loadCallLogs, which reads the log on a background coroutine and hands the result to
 * updateCallLogs through LiveData; updateCallLogs filters, groups and fills the adapter. The
 * static needsReload flag decides whether a resume queries again. allCallLogs keeps the unfiltered
 * result, so a spinner change can filter again without a new query.
 */
package app.settings

import android.app.AlertDialog
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.provider.CallLog
import android.provider.ContactsContract
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.AlertDialogBuilder
import app.analytics.AppLogger
import app.binding.AppBarBinding
import app.calllog2.CallListener
import app.calllog2.CallLogAdapter
import app.calllog2.CallTypeSpinnerAdapter
import app.util.GeneralUtils
import calllog2.CallLogViewModel
import com.galsavik.jse.R
import com.galsavik.jse.data.model.BaseModel
import com.galsavik.jse.data.model.CallLogDate
import com.galsavik.jse.mobile.ui.activity.MainActivity
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
import app.ads3.MultiRoleHolder
import entity.CallLogEntry
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The adapter reports selection events back through CallListener, so selection state passes
 * between CallLogAdapter and the onSelection callbacks below.
 */
class CallLogFragment : Fragment(), CallListener {
    companion object {
        /**
         * Static and shared by every instance. loadCallLogs queries only while this is true and
         * clears it at once, so nothing reloads until something sets it back to true.
         */
        @JvmField var needsReload = true
    }
    lateinit var bindingCallLogFragment: AppBarBinding
    lateinit var callLogAdapter: CallLogAdapter
    lateinit var callLogViewModel: CallLogViewModel
    /**
     * Nullable but only ever assigned true or false in this class, which the !! reads further down
     * depend on.
     */
    var selectionMode: Boolean? = false
    var optionsMenu: Menu? = null
    val callLogObserver: SmsObserver
    /**
     * Unfiltered result of the last read; the spinner listeners filter this copy again rather than
     * reading the log a second time.
     */
    var allCallLogs: MutableList<CallLogEntry>? = null
    val contactsObserver: SmsObserver
    var deleteItem: MenuItem? = null
    var searchItem: MenuItem? = null
    var selectItem: MenuItem? = null
    var selectAllState: Boolean? = false
    /**
     * Date headers and grouped entries built by updateCallLogs, in the order the adapter shows
     * them.
     */
    var callLogs: ArrayList<BaseModel>? = null
    var host: ActivityHost? = null

    init {
        // Both content observers share one handler
        val handler = Handler()
        // Built in the constructor, so the same instances are registered in onCreate and
        // unregistered in onDestroy.
        callLogObserver = SmsObserver(0, handler)
        contactsObserver = SmsObserver(0, handler)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Forces the first onResume after creation to run a query, whatever an earlier instance
        // left in the shared flag.
        needsReload = true

        // With notifyForDescendants true, changes to any URI under the call log URI also reach the
        // observer.
        requireActivity().contentResolver.registerContentObserver(
            CallLog.CONTENT_URI, true, callLogObserver
        )

        requireActivity().contentResolver.registerContentObserver(
            ContactsContract.Contacts.CONTENT_URI, true, contactsObserver
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.recent_menu, menu)
        deleteItem = menu.findItem(R.id.action_delete)
        selectItem = menu.findItem(R.id.action_select)
        searchItem = menu.findItem(R.id.action_search)
        var settings=menu.findItem(R.id.action_settings)
        // The cast throws if the menu resource gives action_search no SearchView action view.
        val searchView = searchItem?.actionView as SearchView
        searchView.maxWidth = Integer.MAX_VALUE
        val autoCompleteTextView =
            searchView.findViewById<EditText>(R.id.search_src_text)
        autoCompleteTextView.hint=android.text.Html.fromHtml("<medium>${getString(R.string.hint)}</medium>")
        val linearLayout=searchView.findViewById<LinearLayout>(R.id.search_edit_frame)
        val layoutParams = linearLayout.layoutParams
        (layoutParams as LinearLayout.LayoutParams).marginStart = 0
        searchView.setOnQueryTextListener(SearchTextListener(this, 0))

        searchItem?.setOnActionExpandListener(MenuExpandListener(this, 0))

        optionsMenu = menu
        // The binding must already exist here, because the menu's enabled state is copied from
        // whether the list is currently showing.
        if (bindingCallLogFragment.recyclerView.visibility == View.VISIBLE) {
            updateMenuItems(true)
        } else {
            updateMenuItems(false)
        }

        if (androidx.appcompat.widget.w_2.l().k()>0){
            settings.isVisible=false
            optionsMenu?.setGroupVisible(R.id.more,false)
        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Binds views by hand: each required child is looked up in turn, and id tracks the current
        // one. If, for example, the spinner is found but layout_no_call_log is not, the exception
        // names layout_no_call_log.
        val view = inflater.inflate(R.layout.fragment_call_log, container, false)
        var id = R.id.call_filter
        val callTypeSpinner: AppCompatSpinner? = ViewBindings.findChildViewById<View>(view, R.id.call_filter) as AppCompatSpinner?
        if (callTypeSpinner != null) {
            id = R.id.layout_no_call_log
            val emptyView: LinearLayout? = ViewBindings.findChildViewById<View>(view, R.id.layout_no_call_log) as LinearLayout?
            if (emptyView != null) {
                id = R.id.recycler_view
                val recyclerView: RecyclerView? = ViewBindings.findChildViewById<View>(view, R.id.recycler_view) as RecyclerView?
                if (recyclerView != null) {
                    this.bindingCallLogFragment = AppBarBinding(view as RelativeLayout, callTypeSpinner, emptyView, recyclerView, 3)
                    return this.bindingCallLogFragment.root as RelativeLayout
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters the exact observer instances registered in onCreate.
        requireActivity().contentResolver.unregisterContentObserver(callLogObserver)
        requireActivity().contentResolver.unregisterContentObserver(contactsObserver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.select_logs -> {
                // Calls the listener through the adapter, which reaches this fragment's
                // onSelectionModeChanged(true) and so switches the menu and action bar to
                // selection mode.
                callLogAdapter.selectionMode = true
                callLogAdapter.callListener.onSelectionModeChanged(true)
                callLogAdapter.notifyDataSetChanged()
            }

            R.id.clear_logs -> {
                // A null list counts as zero, so before the first load finishes this shows the
                // informational dialog rather than the clear-all confirmation.
                if ((allCallLogs?.size ?: 0) > 0) {
                    val title = getString(R.string.clearcalllog)
                    val message = getString(R.string.clearcalllog_msg)

                    showConfirmDialog(title, message, true)
                } else {
                    val dialog =
                        if (MultiRoleHolder.getInstance().isDarkMode()){
                            AlertDialog.Builder(requireContext(),AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                                .setMessage(R.string.please_select_call_log)
                                .setPositiveButton("OK") { _, _ ->
                                }
                                .create()
                        }else {
                            AlertDialog.Builder(requireContext())
                                .setMessage(R.string.please_select_call_log)
                                .setPositiveButton("OK") { _, _ ->
                                }
                                .create()
                        }

                    dialog.show()

                    // getButton returns the button only after show() has created the dialog, so
                    // the color is set after showing.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(resources.getColor(R.color.green_color, null))
                }
            }

            R.id.action_select -> {
                // Toggles between selecting every adapter item and clearing the selection; the
                // field starts false, so the !! read is always non-null here.
                if (!selectAllState!!) {
                    host?.updateActionBarTitle(0)
                    callLogAdapter.selectedItems.addAll(callLogAdapter.items)
                    callLogAdapter.notifyDataSetChanged()
                    selectAllState = true
                    selectItem?.setIcon(R.drawable.ic_selectall_filled)
                } else {
                    callLogAdapter.selectedItems.clear()
                    callLogAdapter.notifyDataSetChanged()
                    selectAllState = false
                    selectItem?.setIcon(R.drawable.ic_selectall_unfilled)
                    // "00" keeps the stored count in the same two-digit form that
                    // onSelectionCountChanged writes.
                    MultiRoleHolder.getInstance().setRecentCount("00")
                    host?.updateActionBarTitle(0)
                }
            }

            R.id.action_delete -> {
                // Number of items currently selected in the adapter; zero leads to the
                // informational dialog instead of a delete confirmation.
                val selectedCount = callLogAdapter.selectedItems.size
                AppLogger.instance()
                if (selectedCount > 0) {
                    val message = getString(R.string.clear_selected_calllog)
                    val description = getString(R.string.clear_selected_calllog_msg)

                    showConfirmDialog(message, description, false)
                } else {
                    val dialog =
                        if (MultiRoleHolder.getInstance().isDarkMode()){
                            AlertDialog.Builder(requireContext(),AlertDialog.THEME_DEVICE_DEFAULT_DARK)
                                .setMessage(R.string.please_select_call_log)
                                .setPositiveButton("OK") { _, _ ->
                                }
                                .create()
                        }else {
                            AlertDialog.Builder(requireContext())
                                .setMessage(R.string.please_select_call_log)
                                .setPositiveButton("OK") { _, _ ->
                                }
                                .create()
                        }
                    dialog.show()
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(resources.getColor(R.color.green_color, null))
                }
            }
            R.id.action_settings -> {
                startActivity(Intent(activity, SettingsScreenActivity::class.java))
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        AppLogger.instance()
        loadCallLogs()
    }

    /**
     * Runs on every resume but only queries when needsReload is set. The read runs on
     * Dispatchers.Default and posts into a LiveData that is new on each load, and an observer
     * bound to the view lifecycle receives it on the main thread.
     */
    fun loadCallLogs() {
        AppLogger.instance()

        if (needsReload) {
            needsReload = false

            // Selection is reset before new data arrives, so no selected item can refer to a row
            // that is about to be replaced.
            callLogAdapter.clearSelection()
            clearSelection()

            val fetchModel = callLogViewModel
            val callLogData = MutableLiveData<List<CallLogEntry>>()
            GlobalScope.launch(Dispatchers.Default) {
                // postValue is needed because this runs off the main thread; the observer below
                // receives the list on the main thread.
                callLogData.postValue(fetchModel.readCallLogs())
            }
            // The observer is tied to the fragment view's lifecycle.
            callLogData.observe(viewLifecycleOwner, Observer { logs ->
                allCallLogs = logs.toMutableList()
                updateCallLogs(logs)
            })

            val syncModel = callLogViewModel
            // Sync runs in a separate coroutine with no ordering against the read above, so the
            // list shown may be from before or after the sync.
            GlobalScope.launch(Dispatchers.Default) {
                syncModel.syncCallLogs()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created here instead of in onCreate; loadCallLogs in onResume runs after this method and
        // relies on these lateinit fields.
        callLogAdapter = CallLogAdapter(this)
        // ViewModelProvider(this) scopes the view model to this fragment, so it survives
        // configuration changes.
        callLogViewModel = androidx.lifecycle.ViewModelProvider(this).get(CallLogViewModel::class.java) as CallLogViewModel

        bindingCallLogFragment.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CallLogFragment.context)
            adapter = callLogAdapter
        }

        val spinnerAdapter =
            CallTypeSpinnerAdapter(
                requireContext(),
                bindingCallLogFragment.callFilter.id,
                resources.getStringArray(R.array.call_type).toMutableList()
            )
        bindingCallLogFragment.callFilter.adapter = spinnerAdapter

        // Both callbacks filter the cached full list again; before the first load allCallLogs is
        // null, so a selection does nothing.
        bindingCallLogFragment.callFilter.onItemSelectedListener = object : OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                allCallLogs?.let { updateCallLogs(it) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                allCallLogs?.let { updateCallLogs(it) }
            }
        }

        val callback =
            SwipeActionCallback(
                this,
                context,
                bindingCallLogFragment.recyclerView
            )
        val itemTouchHelper =
            ItemTouchHelper(callback)

        //Add menu options
        this.setHasOptionsMenu(true)

        // Reads fromAddCall only when hosted by MainActivity; any other host leaves the flag
        // false.
        var isAddCallActivity=false
        if (context is MainActivity) {
            isAddCallActivity=(activity as MainActivity).fromAddCall
        }
        callLogAdapter.isLoading=isAddCallActivity
    }

    /**
     * Filters by the spinner label and then builds the display list. A date header is added
     * whenever the formatted date changes, and adjacent calls from the same number under one
     * header merge into a single row with a count and an id list.
     */
    fun updateCallLogs(it: List<CallLogEntry>) {
        var callList = it
        try {
            // The label text itself is matched, so the filter depends on the exact strings in
            // R.array.call_type; any label not listed, or a translated one, leaves the list
            // unfiltered. Received includes calls answered on another device.
            val selectedTypePosition = bindingCallLogFragment.callFilter.selectedItem.toString()
            when (selectedTypePosition) {
                "Received Calls" -> {
                    callList = it.filter { logs -> logs.callType == CallLog.Calls.INCOMING_TYPE || logs.callType == CallLog.Calls.ANSWERED_EXTERNALLY_TYPE }
                }

                "Missed Calls" -> {
                    callList = it.filter { logs -> logs.callType == CallLog.Calls.MISSED_TYPE }
                }

                "Outgoing Calls" -> {
                    callList = it.filter { logs -> logs.callType == CallLog.Calls.OUTGOING_TYPE }
                }
            }
        }catch (ex:NoSuchMethodError){
            AppLogger.instance()
            ex.toString()
        }

        // The empty branch hides the list and greys out the menu but leaves the adapter's previous
        // items in place.
        if (callList.isEmpty()) {
            bindingCallLogFragment.recyclerView.visibility = View.GONE
            bindingCallLogFragment.layoutNoCallLog.visibility = View.VISIBLE
            updateMenuItems(false)
        } else {
            bindingCallLogFragment.recyclerView.visibility = View.VISIBLE
            bindingCallLogFragment.layoutNoCallLog.visibility = View.GONE
            updateMenuItems(true)
            val newList = ArrayList<BaseModel>()
            // Holds the formatted date of the previous entry; a header is added only when an
            // entry's date differs from it.
            var lastDate: String? = ""
            callList.forEach {
                try {
                    // If formatting throws, no header is added and lastDate keeps the previous
                    // value, so the entry joins the group above it.
                    val date = com.galsavik.jioads.jioreel.tracker.model.b_2.e0(it.date)

                    if (date != null && lastDate != date) {
                        newList.add(CallLogDate(date))
                    }
                    lastDate = date
                } catch (ex: Exception) {
                    AppLogger.instance()
                    ex.toString()
                }
                // A merge happens only when the last element is a call entry; a header just added
                // for a new date breaks the run, so calls on different days never merge.
                when (val lastItem = GeneralUtils.getFromEnd(newList, 1)) {
                    is CallLogEntry -> {
                        // Numbers are compared ignoring case. Example: entries A(id 5), A(id 6), B
                        // under one header become A with count 2 and ids ["5","6"], then B.
                        if (it.number.equals(lastItem.number, true)) {

                            // The merged row keeps the first row's date, type, duration, location,
                            // SIM and name; only count and ids grow.
                            it.count = lastItem.count + 1
                            it.date = lastItem.date
                            it.callType = lastItem.callType
                            it.duration = lastItem.duration
                            it.location = lastItem.location
                            it.subscriptionId = lastItem.subscriptionId
                            // The earlier row's id list object is reused and grown in place, not
                            // copied.
                            val idsList = lastItem.ids
                            // On the first merge the earlier row's own id is added first, so the
                            // list ends up holding the id of every merged call.
                            if (idsList.isEmpty()) {
                                idsList.add("${lastItem.id}")
                            }
                            idsList.add("${it.id}")
                            it.ids = idsList
                            it.contactName = lastItem.contactName

                            newList[newList.size - 1] = it
                        } else {
                            newList.add(it)
                        }
                    }

                    else -> {
                        newList.add(it)
                    }
                }
            }

            callLogs = newList

            // Resets the selected position because positions in the old list do not match the
            // rebuilt one.
            callLogAdapter.selectedPosition = RecyclerView.NO_POSITION // Reset position
            callLogAdapter.items.clear()
            callLogAdapter.items.addAll(callLogs!!)
            callLogAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Resets selection everywhere it is stored: the shared holder flag, the adapter's set, the
     * highlight, the select-all icon and the action bar, and then restores the normal menu.
     */
    fun clearSelection() {
        MultiRoleHolder.getInstance().setRecentSelection(false)
        selectionMode = false
        callLogAdapter.selectedItems.clear()
        callLogAdapter.highlightText = null
        callLogAdapter.selectionMode = false
        callLogAdapter.notifyDataSetChanged()
        selectAllState = false
        selectItem?.setIcon(R.drawable.ic_selectall_unfilled)
        host?.updateActionBarState(selectionMode!!)
        selectionMode = false
        updateMenuVisibility(false)
    }

    /**
     * isVisible means selection mode is on. Normally the delete and select items appear only in
     * selection mode while the more group hides. When opened from add-call the more group always
     * hides and delete and select follow the opposite rule. Search hides in either case.
     */
    fun updateMenuVisibility(isVisible: Boolean) {
        var isAddCallActivity=false
        if (context is MainActivity) {
            isAddCallActivity=(activity as MainActivity).fromAddCall
        }
        if (isAddCallActivity) {
            optionsMenu?.setGroupVisible(R.id.more, false)
            deleteItem?.isVisible = !isVisible
            selectItem?.isVisible = !isVisible
        } else {
            optionsMenu?.setGroupVisible(R.id.more, !isVisible)
            deleteItem?.isVisible = isVisible
            selectItem?.isVisible = isVisible
        }

        searchItem?.isVisible = !isVisible
    }

    /**
     * Only the delete item is actually disabled; the select and clear items stay enabled and are
     * just recolored black or the disabled color to signal state.
     */
    fun updateMenuItems(enabled: Boolean) {
        deleteItem?.isEnabled = enabled
        val filterItem: MenuItem? = optionsMenu?.findItem(R.id.select_logs)
        // Rebuilding the title as a SpannableString is what lets a color span apply to the menu
        // text.
        val s1 = SpannableString(filterItem?.title.toString())

        if (enabled) {
            s1.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.black, null)),
                0,
                s1.length,
                0
            )
        } else {
            s1.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_icon_disable, null)),
                0,
                s1.length,
                0
            )
        }

        filterItem?.title = s1

        val clearItem: MenuItem? = optionsMenu?.findItem(R.id.clear_logs)
        val s2 = SpannableString(clearItem?.title.toString())

        if (enabled) {
            s2.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.black, null)),
                0,
                s2.length,
                0
            )
        } else {
            s2.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.color_icon_disable, null)),
                0,
                s2.length,
                0
            )
        }

        clearItem?.title = s2

        // Outside selection mode menu visibility is left as is and only the action bar is
        // refreshed.
        if (selectionMode == true) {
            updateMenuVisibility(selectionMode!!)
            host?.updateActionBarState(selectionMode!!)
        } else {
            host?.updateActionBarState(selectionMode!!)
        }
    }

    /**
     * Called by the adapter when a selection begins, for example from a long press, and switches
     * the action bar and menu into selection mode.
     */
    override fun onSelectionStarted() {
        host?.updateActionBarState(true)
        selectionMode = true
        updateMenuVisibility(true)
    }

    override fun onSelectionCountChanged(count: Int) {
        host?.updateActionBarTitle(count)
        // Pads single digits so the stored count always has at least two characters: 7 is stored
        // as "07" and 12 as "12", which matches the "00" written when select-all is cleared.
        if (count.toString().length == 1) {
            MultiRoleHolder.getInstance().setRecentCount("0" + count)
        } else {
            MultiRoleHolder.getInstance().setRecentCount(count.toString())
        }
        AppLogger.instance()
        (MultiRoleHolder.getInstance().preferences as SharedPreferences).getString("RecentCount", "")
    }

    /**
     * select_logs passes true here, so the value works as an on/off switch for selection mode; the
     * title is reset to zero because no items are selected yet.
     */
    override fun onSelectionModeChanged(allSelected: Boolean) {
        MultiRoleHolder.getInstance().setRecentSelection(allSelected)
        AppLogger.instance()
        host?.updateActionBarTitle(0)
        host?.updateActionBarState(allSelected)
        updateMenuVisibility(allSelected)
    }

    /**
     * isClearAll picks the Clear or Delete label. SelectionActionListener receives the same flag
     * and this fragment, so it can tell a clear-all request from a delete of the selected items.
     */
    fun showConfirmDialog(title: String, message: String, isClearAll: Boolean) {
        val dialog = AlertDialogBuilder(requireActivity())
            .setTitleAndMessage(title, message)

        if (isClearAll) {
            dialog.setButtonLabels(
                getString(R.string.clear),
                getString(R.string.cancel_button),
            )
        } else {
            dialog.setButtonLabels(
                getString(R.string.delete),
                getString(R.string.cancel_button),
            )
        }

        // Both variants use the same red button color, whichever action is confirmed.
        dialog.setButtonColor(R.color.dark_red)
        dialog.buttonListener = SelectionActionListener(isClearAll, this)
        dialog.show(requireActivity())
    }
}
