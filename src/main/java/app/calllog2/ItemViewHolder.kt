package app.calllog2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain row holder for the adapters that bind their rows from the item view themselves.
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        const val VIEW_TYPE = 0
        const val kind = 0
    }
}
