/*
 * Carries out a delete for call logs in a CallLogFragment. When selectAll is set it clears all
 * logs; otherwise it removes only the adapter's selected entries. Each path launches a background
 * action with a fresh MutableLiveData<Int> and observes it on the fragment through
 * LiveDataObserver, with a different code for the clear and for the delete. Selection mode is
 * switched off once either action has been started. onDeselectAll acts only when selectAll is
 * false, resetting the selection, the select icon and the action bar title.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import calllog2.ClearCallLogAction
import calllog2.DeleteCallLogsAction
import app.dialog.SelectionActionCallback
import entity.CallLogEntry
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList

class SelectionActionListener(val selectAll: Boolean, val fragment: CallLogFragment) : SelectionActionCallback {
    override fun onDeleteAction() {
        if (selectAll) {
            val callLogViewModel = fragment.callLogViewModel
            val clearCallLogs = MutableLiveData<Int>()
            GlobalScope.launch(Dispatchers.Default) { ClearCallLogAction(clearCallLogs, callLogViewModel)() }
            clearCallLogs.observe(fragment, LiveDataObserver(fragment, 3))
        } else {
            // Grouped entries contribute every call id they stand for
            val callIds: MutableList<String> = ArrayList()
            for (item in fragment.callLogAdapter.selectedItems) {
                if (item is CallLogEntry) {
                    // An entry grouping more than one call adds every id in groupedCallIds instead
                    // of its own id, and items that are not CallLogEntry are skipped.
                    if (item.groupCount > 1) {
                        callIds.addAll(item.groupedCallIds)
                        continue
                    }
                    callIds.add(item.id.toString())
                }
            }
            // Ids are compared as text, so each cached log whose id string is in callIds is
            // removed from allCallLogs before the background delete begins.
            val itemsToRemove: ArrayList<CallLogEntry> = ArrayList()
            val allCallLogs = fragment.allCallLogs
            if (allCallLogs != null) {
                for (item in allCallLogs) {
                    if (callIds.contains("" + item.id)) {
                        itemsToRemove.add(item)
                    }
                }
            }
            fragment.allCallLogs?.removeAll(itemsToRemove)

            val callLogViewModel = fragment.callLogViewModel
            val deleteCallLogs = MutableLiveData<Int>()
            GlobalScope.launch(Dispatchers.Default) { DeleteCallLogsAction(deleteCallLogs, callLogViewModel, callIds)() }
            deleteCallLogs.observe(fragment, LiveDataObserver(fragment, 2))
        }
        // This is set right after launching, not when the clear or delete finishes.
        fragment.selectionMode = false
    }

    override fun onDeselectAll() {
        if (!selectAll) {
            fragment.callLogAdapter.selectedItems.clear()
            fragment.callLogAdapter.notifyDataSetChanged()
            fragment.selectAllState = false
            // The select-all icon goes back to unfilled, and the title is reset only when the
            // fragment has a host.
            fragment.selectItem?.setIcon(R.drawable.ic_selectall_unfilled)
            val listener = fragment.host
            if (listener != null) {
                (listener as MainActivity).updateActionBarTitle(0)
            }
        }
    }
}
