/*
 * Shows SMS conversations in a RecyclerView and adds a selection mode with select-all, delete,
 * search, mark-as-read and settings actions in the options menu. onCreateView must run first
 * because it builds the binding. onViewCreated then attaches the adapter and view model and
 * observes the conversation list, and onResume asks the view model to reload it. The adapter
 * reports selection changes back through updateSelectionCount and setSelectionMode. These store
 * the count under the "MessageSelectionCount" preference, refresh the MainActivity action bar, and
 * switch which menu items are visible.
 */
package ui.messages

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.w_2
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.AlertDialogBuilder
import app.analytics.AppLogger
import app.binding.FrameListBinding
import app.contacts.ContactCallbackHandler
import app.contacts.ConversationDeleteTask
import app.contacts3.MessageActionListener
import app.contacts3.MessageListAdapter
import app.sms.ContactViewModel
import app.ads3.MultiRoleHolder
import app.settings.ActivityHost
import app.settings.DialogClickListener
import model.SmsRecord
import viewmodel.ViewModelFactory
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.NetworkUtils

import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.MainActivity
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity

/**
 * The adapter receives this fragment as its listener and is cast back to MessageListFragment in
 * onOptionsItemSelected, so the adapter's listener must be an instance of this class.
 */
class MessageListFragment : Fragment(),
    View.OnScrollChangeListener,
    MessageActionListener {

    // -------------------------
    // State
    // -------------------------
    var menu: Menu? = null

    /**
     * These are set in onCreateOptionsMenu and are null until then, so the ?. calls on them do
     * nothing before the menu exists.
     */
    var deleteMenuItem: MenuItem? = null
    var selectAllMenuItem: MenuItem? = null
    var searchMenuItem: MenuItem? = null
    /**
     * Tracks the select-all toggle. It is nullable but this class only assigns true or false, and
     * onOptionsItemSelected unwraps it with !!.
     */
    var allSelected: Boolean? = false
    var selectionActive: Boolean? = false

    /**
     * binding is assigned in onCreateView, and the adapter, view model and layout manager in
     * onViewCreated; reading any of them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var messageListAdapter: MessageListAdapter
    lateinit var messageViewModel: ContactViewModel
    /** The conversations last loaded; search filters these. */
    lateinit var conversations: ArrayList<SmsRecord>
    lateinit var binding: FrameListBinding
    lateinit var layoutManager: LinearLayoutManager

    /**
     * This class never assigns it. While it is null, the MainActivity casts yield null and the
     * action bar updates are skipped.
     */
    var activityHost: ActivityHost? = null

    companion object {
        const val DEFAULT_COUNT = 0
    }

    // =========================
    // Lifecycle
    // =========================

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MessageListCallbacks) {
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        layoutManager = LinearLayoutManager(activity as Context?)

        binding.list.layoutManager = layoutManager
        // The !! throws if the fragment has no activity when the view is created.
        messageListAdapter = activity?.let { MessageListAdapter(it, this) }!!
        binding.list.adapter = messageListAdapter
        // ViewModelFactory is used when a context exists, otherwise the default factory; the view
        // model is scoped to this fragment's viewModelStore.
        val factory = context?.let {
            ViewModelFactory(requireContext())
        } ?: this.defaultViewModelProviderFactory
        messageViewModel = ViewModelProvider(viewModelStore, factory).get(ContactViewModel::class.java) as ContactViewModel
        // The observer is tied to the view lifecycle. Each emission replaces the adapter contents
        // instead of appending, so loading 3 and then 5 conversations leaves 5 rows, not 8.
        messageViewModel.conversations.observe(viewLifecycleOwner) { loaded ->
            conversations = loaded
            messageListAdapter.messages.clear()
            messageListAdapter.messages.addAll(loaded)
            messageListAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the view; the root must be a
        // FrameLayout or the cast below throws.
        val view = inflater.inflate(R.layout.fragment_message, container, false)
        val container1 = view as FrameLayout

        val rvList: RecyclerView? = view.findViewById(R.id.sms_recyclerView)
        // Fails immediately with the resource name if the layout lacks the list, instead of
        // failing later on a null.
        if (rvList == null) {
            val name = view.getResources().getResourceName(R.id.sms_recyclerView)
            throw NullPointerException("Missing required view with ID: $name")
        }
        val binding1 = FrameListBinding(container1, rvList)


        this.binding = binding1
        return this.binding.container
    }

    override fun onResume() {
        super.onResume()
        Log.d("onResume", " MessageFragment onResume onResume= ")
        // Reloads on every resume so the list reflects changes made while the screen was away.
        messageViewModel.loadConversations()
    }

    // =========================
    // Selection / ActionBar
    // =========================

    override fun updateSelectionCount(count: Int) {

        // The count is passed as "00" for zero and as its plain decimal string otherwise, for
        // example 3 becomes "3".
        if (count == 0) {
            kotlin.collections.a_2.r(
                MultiRoleHolder.getInstance().preferences as SharedPreferences,
                "MessageSelectionCount", "00"
            )
        } else {
            kotlin.collections.a_2.r(
                MultiRoleHolder.getInstance().preferences as SharedPreferences,
                "MessageSelectionCount", count.toString()
            )
        }
        (activityHost as MainActivity?)?.updateActionBarTitle(count)

        AppLogger.getInstance()
        (MultiRoleHolder.getInstance().preferences as SharedPreferences)
            .getString("MessageSelectionCount", "")
    }

    /**
     * Entering or leaving selection mode resets the title count to 0 before refreshing the action
     * bar and the menu items.
     */
    override fun setSelectionMode(active: Boolean) {
        MultiRoleHolder.getInstance().setMessageItemSelection(active)
        AppLogger.getInstance()

        (activityHost as MainActivity?)?.updateActionBarTitle(0)
        (activityHost as MainActivity?)?.updateActionBarState()
        updateMenuVisibility(active)
    }

    // -------------------- CLEAR SELECTION --------------------
    fun clearSelection() {
        // Resets the holder flag, the adapter's selection, the select-all icon and the menu
        // visibility together, so no stale selection survives.
        MultiRoleHolder.getInstance().setMessageItemSelection(false)
        selectionActive = false

        // Clear adapter
        messageListAdapter.clearSelection()
        allSelected = false

        // Reset icon
        selectAllMenuItem?.setIcon(R.drawable.ic_selectall_unfilled)
        (activityHost as MainActivity?)?.updateActionBarState()
        selectionActive = false
        updateMenuVisibility(false)
    }

    // -------------------- UI VISIBILITY --------------------
    fun updateMenuVisibility(selectionActive: Boolean) {
        // fromFab is true only when the host is MainActivity with fromAddCall set, and in that
        // case delete and select-all are visible outside selection instead of during it. Normally,
        // with active true, the more group and search are hidden while delete and select-all are
        // shown.
        val fromFab = context is MainActivity && (activity as MainActivity).fromAddCall

        if (fromFab) {
            menu?.setGroupVisible(R.id.more, false)
            deleteMenuItem?.isVisible = !selectionActive
            selectAllMenuItem?.isVisible = !selectionActive
        } else {
            menu?.setGroupVisible(R.id.more, !selectionActive)
            deleteMenuItem?.isVisible = selectionActive
            selectAllMenuItem?.isVisible = selectionActive
        }
        // Search is hidden during selection in both branches.
        searchMenuItem?.isVisible = !selectionActive
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.messagelist_menu, menu)
        // This runs before the new items are stored below, so its icon and visibility changes
        // apply to the previous menu's items, or to none when the menu is first created.
        clearSelection()
        deleteMenuItem = menu.findItem(R.id.action_delete)
        selectAllMenuItem = menu.findItem(R.id.action_select)
        menu.findItem(R.id.mark_as_read).isVisible = true
        searchMenuItem = menu.findItem(R.id.action_search)

        val search = menu.findItem(R.id.action_settings)

        // The non-null cast throws if the search item has no SearchView action view.
        val searchView = searchMenuItem?.actionView as SearchView
        // Removing the width cap lets the expanded search field fill the toolbar.
        searchView.maxWidth = Int.MAX_VALUE
        var competitionSearchTextView: EditText? = searchView
            .findViewById(R.id.search_src_text)

        val searchHit = "<medium>" + getString(R.string.hint) + "</medium>"
        competitionSearchTextView!!.hint = Html.fromHtml(searchHit)

        val layout: LinearLayout? = searchView.
            findViewById(R.id.search_edit_frame)
        val layoutParams = layout!!.layoutParams as LinearLayout.LayoutParams
        // Zeroing the start margin aligns the query text with the toolbar edge.
        layoutParams.marginStart = 0
        searchView.setOnQueryTextListener(ContactCallbackHandler(this, 1))
        searchMenuItem?.setOnActionExpandListener(SearchQueryListener())

        this.menu = menu

        // When this check is positive, the settings item and the more group are hidden.
        if (w_2.l().k() > 0) {
            search.setVisible(false)
            this.menu?.setGroupVisible(R.id.more, false)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Returning false here means no selection existed and only the notice dialog was
            // shown; otherwise control falls through to super.
            R.id.action_delete -> if (!this.deleteMessage()) return false


            // Toggles between all selected and none selected. With 12 messages, selecting all
            // marks all 12 and reports a count of 12; toggling again clears them, reports 0 and
            // passes "00" to the count preference.
            R.id.action_select -> {
                var allSelected: Boolean
                allSelected = this.allSelected!!
                if(!allSelected) {
                    val adapter = this.messageListAdapter
                    val selectedMessages = adapter.selectedMessages
                    // Clearing first prevents duplicates: with 2 of 5 already picked, the result
                    // is 5 entries, not 7.
                    selectedMessages.clear()
                    val messages: ArrayList<SmsRecord> = adapter.messages
                    selectedMessages.addAll(messages)
                    val msgs: Iterator<SmsRecord> = messages.iterator()
                    while (msgs.hasNext()) {
                        val msg: SmsRecord = msgs.next()
                        msg.selected = true
                    }
                    adapter.hasSelection = true
                    val selectedCount: Int = selectedMessages.size
                    (adapter.listener as MessageListFragment)
                        .updateSelectionCount(selectedCount)

                    adapter.notifyDataSetChanged()
                    this.allSelected = true
                    //update the icon if all messages selected
                    this.selectAllMenuItem?.setIcon(R.drawable.ic_selectall_filled)
                } else {
                    val adapter = this.messageListAdapter

                    for (msg: SmsRecord in adapter.messages) {
                        msg.selected = false
                    }
                    adapter.hasSelection = false
                    adapter.selectedMessages.clear()
                    (adapter.listener as MessageListFragment)
                        .updateSelectionCount(0)
                    adapter.notifyDataSetChanged()
                    this.allSelected = false
                    //update the icon if all messages deselected
                    this.selectAllMenuItem
                        ?.setIcon(R.drawable.ic_selectall_unfilled)
                    kotlin.collections.a_2.r(
                        MultiRoleHolder.getInstance().preferences as SharedPreferences,
                        "MessageSelectionCount", "00"
                    )

                    (activityHost as MainActivity?)?.updateActionBarTitle(0)

                }
            }

            R.id.action_settings -> {
                startActivity(Intent(activity, SettingsScreenActivity::class.java))
            }

            // Only runs after the first load, and it marks every loaded conversation, not only the
            // selected ones. It runs on Dispatchers.IO, off the main thread.
            R.id.mark_as_read -> if (::conversations.isInitialized) {
                val threadIds = conversations.map { it.threadId }
                NetworkUtils.viewModelScope(messageViewModel).launch(Dispatchers.IO) {
                    messageViewModel.markAsRead(threadIds)
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * With an empty selection it shows a notice and returns false. Otherwise it shows a
     * confirmation whose ConversationDeleteTask receives the adapter's own selectedMessages list,
     * not a copy, and returns true.
     */
    private fun deleteMessage(): Boolean {
        val messages: ArrayList<SmsRecord> = this.messageListAdapter.selectedMessages

        if (messages.size == 0) {
            val alertDialog =
                AlertDialog.Builder(this.requireContext())
            alertDialog.setMessage(R.string.please_select_sms_msg)
            alertDialog.setPositiveButton("OK", DialogClickListener(6))
            val dialog: AlertDialog = alertDialog.create()
            dialog.show()
            // -1 is AlertDialog.BUTTON_POSITIVE; getButton only returns it after show(), so the
            // colour is set after showing.
            dialog.getButton(-1).setTextColor(
                this.getResources()
                    .getColor(R.color.green_color, null)
            )
            return false
        } else {
            val title: String = this.getString(R.string.clear_sms)
            val message: String = this.getString(R.string.delete_sms)
            val positive: String = this.getString(R.string.delete)
            val negative: String = this.getString(R.string.cancel_button)
            val builder: AlertDialogBuilder = AlertDialogBuilder(this.requireActivity())
            builder.setTitleAndMessage(title, message)
            builder.setButtonTexts(positive, negative)
            builder.setButtonColor(R.color.dark_red)
            builder.mListener = ConversationDeleteTask(builder, this, messages)
            builder.show(this.requireActivity())
            return true
        }
    }

    /**
     * Scroll changes are received but ignored.
     */
    override fun onScrollChange(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
    }

}
