package app.settings

import android.view.View
import androidx.lifecycle.Observer
import app.calllog2.ContactAdapter2
import model.Contact

/**
 * One observer serves three feeds picked by dashboardFragmentContext. For 0 and 1 the value must
 * be a List, or the cast throws.
 */
class ContactsDataObserver(private val fragment: ContactsFragment, private val dashboardFragmentContext: Int) :
    Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (dashboardFragmentContext) {
            0 -> {
                val list = value as List<Contact>

                // Context 0 replaces both the fragment's copy and the adapter's items. The empty
                // view replaces the list when there are no contacts.
                fragment.contacts.clear()
                fragment.contacts.addAll(list)
                fragment.mContactsAdapter.updateItems(list)

                fragment.bindingContactFragment.fastScroller.apply {
                    adapter = fragment.mContactsAdapter
                    layoutManager = fragment.mLayoutManager
                    visibility = View.VISIBLE
                }

                if (list.isEmpty()) {
                    fragment.bindingContactFragment.recyclerView.visibility = View.GONE
                    fragment.bindingContactFragment.layoutNoContact.visibility = View.VISIBLE
                } else {
                    fragment.bindingContactFragment.recyclerView.visibility = View.VISIBLE
                    fragment.bindingContactFragment.layoutNoContact.visibility = View.GONE
                }
            }

            1 -> {
                val list = value as List<Contact>

                // Context 1 updates only the adapter and leaves fragment.contacts as it was.
                fragment.mContactsAdapter.updateItems(list)
            }

            else -> {
                // Any other context ignores value. It drops the selected items from the list, then
                // leaves selection mode and tells the listener.
                val contactsAdapter: ContactAdapter2 = fragment.mContactsAdapter

                val list =  contactsAdapter.items
                val selectedList = contactsAdapter.selectedItems
                list.removeAll(selectedList)
                selectedList.clear()
                contactsAdapter.selectionMode = false
                contactsAdapter.callListener.onSelectionModeChanged(false)

                val selectedMap = contactsAdapter.selectedItems
                selectedMap.clear()
                contactsAdapter.notifyDataSetChanged()

            }
        }
    }
}
