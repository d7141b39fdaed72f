package app.calllog2

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the set-top box list (layout contact_discovery_row_item): the box's label and the row
 * that takes the click. ContactAdapter fills both after inflating.
 */
class DeviceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var macAddress: TextView
    lateinit var parentRow: RelativeLayout
}
