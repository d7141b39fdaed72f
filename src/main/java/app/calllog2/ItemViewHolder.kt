package app.calllog2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain row holder for the lists whose adapters bind the row's views themselves.
 */
class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    companion object {
        @JvmField
        var VIEW_TYPE: Int = 0

        @JvmField
        var kind: Int = 0
    }
}
