package app.calllog2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.AppBarBinding

/**
 * A date header of the recents list (layout call_date_row). In selection mode a tap on it selects
 * or deselects the header together with every call under it.
 */
class CallLogViewHolder(val owner: CallLogAdapter, val binding: AppBarBinding) :
    RecyclerView.ViewHolder(binding.root), View.OnClickListener {
    init {
        binding.root.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        val position = adapterPosition
        if (!owner.selectionMode || position < 0 || position >= owner.items.size) {
            return
        }
        val header = owner.items[position]
        val selected = !owner.selectedItems.contains(header)
        if (selected) owner.selectedItems.add(header) else owner.selectedItems.remove(header)
        owner.setDateSelected(position, selected)
        owner.updateSelectionCount()
    }
}
