/*
 * Handles long presses on contact rows: it reads the adapter's selection flag and always returns
 * false, leaving the press unconsumed.
 */
package app.contacts3

import android.view.View
import app.calllog2.ItemViewHolder

internal class ContactLongClickListener(private val adapter: ContactListAdapter) :
    View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        val kind = ItemViewHolder.kind
        val selecting = adapter.selectionEnabled
        return false
    }
}
