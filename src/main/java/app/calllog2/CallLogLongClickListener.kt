/*
 * Handles a long press by switching a list into multi-select mode. Action 0 casts its arguments to
 * CallLogAdapter and CallLogViewHolder2, and any other action casts them to ContactAdapter2 and
 * ContactViewHolder, so a mismatched pair throws ClassCastException. The pressed row is
 * preselected when its position is valid. The adapter then enters selection mode, notifies its
 * listener and refreshes every row.
 */
package app.calllog2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CallLogLongClickListener(val adapter: RecyclerView.Adapter<*>, val holder: RecyclerView.ViewHolder, val action: Int) : View.OnLongClickListener {
 override fun onLongClick(view: View): Boolean {
    when (action) {
        0 -> {
            val callLogAdapter = adapter as CallLogAdapter
            val callLogHolder = holder as CallLogViewHolder2
            // The press is ignored while the list is already selecting or still loading.
            if (!callLogAdapter.selectionMode && !callLogAdapter.isLoading) {
                val position = callLogHolder.adapterPosition
                // An invalid position skips the preselection, but the list still enters selection
                // mode.
                if (position >= 0 && position < callLogAdapter.items.size) {
                    callLogAdapter.selectedItems.add(callLogAdapter.items.get(position))
                }
                callLogAdapter.selectionMode = true
                callLogAdapter.callListener.onSelectionModeChanged(true)
                callLogAdapter.notifyDataSetChanged()
            }
            // Returning true reports the long click as consumed.
            return true
        }
        else -> {
            val contactAdapter = adapter as ContactAdapter2
            val contactHolder = holder as ContactViewHolder
            val viewType = ContactViewHolder.VIEW_TYPE_CONTACT
            // Contacts gate on allSelected rather than on loading.
            if (!contactAdapter.selectionMode && !contactAdapter.allSelected) {
                val position2 = contactHolder.adapterPosition
                if (position2 >= 0 && position2 < contactAdapter.items.size) {
                    contactAdapter.selectedItems.add(contactAdapter.items.get(position2))
                }
                contactAdapter.selectionMode = true
                contactAdapter.callListener.onSelectionModeChanged(true)
                contactAdapter.notifyDataSetChanged()
            }
            // The press counts as consumed even when it changed nothing.
            return true

        }
    }
}

}
