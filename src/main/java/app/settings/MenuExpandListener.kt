/*
 * Reacts to a search menu item expanding or collapsing. Init picks how the fragment is treated: 0
 * as a CallLogFragment, and any other value as a ContactsFragment. On expand, only the contacts
 * branch acts, hiding the sync item and the R.id.more group, while the call log branch changes
 * nothing. On collapse, each branch puts its full list back into its adapter; the contacts branch
 * then restores the menu items unless the hosting MainActivity has fromAddCall set. Both callbacks
 * always return true, so the expand or collapse always goes ahead.
 */
package app.settings

import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.MainActivity

// Init:
// 0 = CallLog Search
// else = Default Contact Search
class MenuExpandListener(val fragment: Fragment,
    val Init: Int
) : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
        when (Init) {
            0 -> {}
            else -> {
                // The cast throws ClassCastException if Init is nonzero and the fragment is not a
                // ContactsFragment.
                val contactsFragment = fragment as ContactsFragment
                contactsFragment.syncItem?.isVisible = false
                contactsFragment.optionsMenu?.setGroupVisible(R.id.more, false)
                return true
            }
        }
        return true
    }

    override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
        when (Init) {
            0 -> {
                val callLogFragment = fragment as CallLogFragment
                // Restores the unfiltered call logs; allCallLogs must be non-null here or the !!
                // throws.
                callLogFragment.updateCallLogs(callLogFragment.allCallLogs!!)
                return true
            }
            else -> {
                val contactsFragment = fragment as ContactsFragment
                contactsFragment.mContactsAdapter.updateItems(contactsFragment.contacts)
                // In add-call mode the sync item and the more group stay hidden after collapse,
                // and the search item is left as it is.
                if (contactsFragment.context is MainActivity) {
                    val activity = contactsFragment.activity as MainActivity
                    if (activity.fromAddCall) {
                        contactsFragment.syncItem?.isVisible = false
                        contactsFragment.optionsMenu?.setGroupVisible(R.id.more, false)
                        return true
                    }
                }
                contactsFragment.syncItem?.isVisible = true
                contactsFragment.optionsMenu?.setGroupVisible(R.id.more, true)
                val searchItem = contactsFragment.searchItem
                if (searchItem != null && !searchItem.isVisible) {
                    searchItem.setVisible(true)
                }
                return true
            }
        }
    }
}
