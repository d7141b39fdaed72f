package app.settings

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the blocked-contacts list (layout item_block_contact): the contact's name, the blocked
 * number and its Unblock action. ContactAdapter fills all three after inflating.
 */
class BlockContactHolder(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var name: TextView
    lateinit var number: TextView
    lateinit var unblock: TextView
}
