/*
 * Pushes contact lists delivered by LiveData into a ContactListActivity's adapter; kind decides
 * whether the list also becomes the activity's full copy used by text search.
 */
package app.contacts

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import model.Contact
import com.galsavik.jse.sms.activity.ContactListActivity
import com.galsavik.jse.sms.activity.recyclerView

class ContactListObserver(
    val activity: ContactListActivity,
    val kind: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val items = value as List<Contact>
                // Kind 0 replaces pendingItems, the full list that name filtering reads and an
                // empty query restores, and hides the list view when no contacts arrive.
                activity.pendingItems.clear()
                activity.pendingItems.addAll(items)
                activity.composeContactsAdapter.setItems(items)
                if (items.isEmpty())
                    (activity.binding.recyclerView as RecyclerView).visibility = View.GONE
                else
                    (activity.binding.recyclerView as RecyclerView).visibility = View.VISIBLE
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Contact>
                // Other kinds show search results only, leaving pendingItems intact.
                activity.composeContactsAdapter.setItems(list)
            }
        }
    }
}
