/*
 * Handles taps on a call-log row. With action 0 in selection mode, it adds the row's model to the
 * adapter's selected items or removes it and updates the checkbox. Outside selection mode it
 * expands or collapses the row's action panel, and it closes any previously expanded row so that
 * adapter.selectedPosition names at most one open row. Other actions start an outgoing call screen
 * with call data of type 1 or 2. Every branch reads the row's model from holder.root.tag.
 */
package app.calllog2

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.w_2
import androidx.work.CallHelper
import app.analytics.EventTracker
import app.binding.CallLogItemBinding
import entity.CallLogEntry
import com.galsavik.jse.data.model.BaseModel
import com.galsavik.jse.data.model.CallLogContact
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity

class CallLogClickListener2(val holder: CallLogViewHolder2, val binding: CallLogItemBinding, val adapter: CallLogAdapter, val action: Int) : View.OnClickListener {

 /**
  * Same as the primary constructor with the arguments reordered, with action fixed at 0.
  */
 constructor(adapter: CallLogAdapter, holder: CallLogViewHolder2, binding: CallLogItemBinding) : this(holder, binding, adapter, 0)

 // action 0 toggles selection or expands the row; 1 and 2 start a call of that type
 override fun onClick(view: View) {
    when (action) {
        0 -> {
            if (adapter.selectionMode) {
                // Selection works on BaseModel values, so contains and remove depend on how that
                // type defines equality.
                val item = holder.root.tag as BaseModel
                val selected = adapter.selectedItems
                if (selected.contains(item)) {
                    selected.remove(item)
                    binding.checkbox.isSelected = false
                } else {
                    selected.add(item)
                    binding.checkbox.isSelected = true
                }
                // The adapter recounts only after the add or remove, so the count always reflects
                // the set just changed.
                adapter.updateSelectionCount()
            } else {
                // Outside selection mode the tag must be a CallLogEntry, or this cast throws
                // ClassCastException.
                val entry = holder.root.tag as CallLogEntry
                val actionPanel = binding.expandLayout
                val infoPanel = binding.detailIcon
                // The panel's current visibility decides the branch, and isExpanded on the entry
                // is kept in step with it.
                if (actionPanel.visibility == View.VISIBLE) {
                    entry.isExpanded = false
                    actionPanel.visibility = View.GONE
                    infoPanel.visibility = View.VISIBLE
                    // -1 means no row is expanded.
                    adapter.selectedPosition = -1
                } else {
                    entry.isExpanded = true
                    actionPanel.visibility = View.VISIBLE
                    infoPanel.visibility = View.GONE
                    // Collapses the row that was open before. For example, if row 3 is open and
                    // row 7 is tapped, entry 3 gets isExpanded false, notifyItemChanged(3) rebinds
                    // it, and selectedPosition becomes 7.
                    val previousPosition = adapter.selectedPosition
                    if (previousPosition != -1) {
                        val previousEntry = adapter.items[previousPosition] as CallLogEntry
                        previousEntry.isExpanded = false
                        adapter.notifyItemChanged(adapter.selectedPosition)
                    }
                    // adapterPosition is RecyclerView.NO_POSITION (-1) if the holder is not bound
                    // at the moment, which reads as no open row.
                    adapter.selectedPosition = holder.adapterPosition
                }
            }
        }
        1 -> {
            val entry2 = holder.root.tag as CallLogEntry
            // The event is logged before the hidden check, so taps on hidden entries are counted
            // as well.
            EventTracker.getInstance().logCallEvent(holder.root.context, 1, "clog")
            if (!entry2.isHidden) {
                // A null number throws here.
                val number = entry2.number!!
                // The call starts only when CallHelper.canStartCallTo accepts the number together
                // with w_2.l().o().
                if (CallHelper.canStartCallTo(number, w_2.l().o())) {
                    val intent = Intent(holder.root.context, OutgoingCallingActivity::class.java)
                    // The name view's tag may be missing or of another type, and the safe cast
                    // turns both cases into null.
                    val contactTag = binding.name.tag as? CallLogContact
                    val name = contactTag?.getName()
                    // With no contact or no name, the call is labelled "Unknown" and has no photo.
                    if (contactTag != null && name != null) {
                        intent.putExtra("calling_model", CallLogAdapter.buildCallData(1, name, number, contactTag.getPhotoUri()))
                    } else {
                        intent.putExtra("calling_model", CallLogAdapter.buildCallData(1, "Unknown", number, null))
                    }
                    holder.root.context.startActivity(intent)
                }
            }
        }
        else -> {
            // The else branch also catches any action other than 0 or 1, and each of those starts
            // a type 2 call.
            val entry3 = holder.root.tag as CallLogEntry
            EventTracker.getInstance().logCallEvent(holder.root.context, 2, "clog")
            if (!entry3.isHidden) {
                val number2 = entry3.number!!
                if (CallHelper.canStartCallTo(number2, w_2.l().o())) {
                    val intent2 = Intent(holder.root.context, OutgoingCallingActivity::class.java)
                    val contactTag2 = binding.name.tag as? CallLogContact
                    val name2 = contactTag2?.getName()
                    if (contactTag2 != null && name2 != null) {
                        intent2.putExtra("calling_model", CallLogAdapter.buildCallData(2, name2, number2, contactTag2.getPhotoUri()))
                    } else {
                        intent2.putExtra("calling_model", CallLogAdapter.buildCallData(2, "Unknown", number2, null))
                    }
                    holder.root.context.startActivity(intent2)
                }
            }
        }
    }
}

}
