/*
 * Reacts to LiveData emissions for a CallLogFragment, with kind choosing the reaction. Kinds 0 and
 * 1 show a list of call log entries, and kind 0 also stores it as the full list. Kind 2 drops the
 * selected rows from the adapter. Any other kind ignores the value and shows the empty state.
 */
package app.settings

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer
import entity.CallLogEntry

class LiveDataObserver(val owner: CallLogFragment, val kind: Int) : Observer<Any?> {
    override fun onChanged(p1: Any?) {
        when(kind){
            0 -> {
                val audioRecordings = p1 as List<CallLogEntry>
                // The emitted list itself is stored, not a copy, so the clear() in the last branch
                // empties that same list; it must be mutable at runtime or that call throws.
                owner.allCallLogs = audioRecordings as MutableList<CallLogEntry>
                owner.updateCallLogs(audioRecordings)
            }
            1 ->{
                val audioRecordings = p1 as List<CallLogEntry>
                // allCallLogs is left as it was, so later code still sees the last full list.
                owner.updateCallLogs(audioRecordings)
            }
            2 -> {
                val callLogAdapter = owner.callLogAdapter
                // Removal has to come before clearing the selection, otherwise removeAll gets an
                // empty collection and removes nothing.
                callLogAdapter.items.removeAll(callLogAdapter.selectedItems)
                callLogAdapter.selectedItems.clear()
                callLogAdapter.notifyDataSetChanged()
            }
            else -> {
                // allCallLogs must already be set, for example by a kind-0 emission, or the !!
                // throws.
                owner.allCallLogs!!.clear()
                owner.callLogAdapter.items.clear()
                owner.callLogAdapter.notifyDataSetChanged()
                owner.bindingCallLogFragment.layoutNoCallLog.visibility = View.VISIBLE
                owner.bindingCallLogFragment.recyclerView.visibility = View.GONE
                owner.updateMenuItems(false)
            }
        }
    }
}
