package ui.messages

import android.view.MenuItem

/**
 * Lets the Messages tab's search view expand and collapse.
 */
class SearchQueryListener : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionExpand(item: MenuItem): Boolean = true

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean = true
}
