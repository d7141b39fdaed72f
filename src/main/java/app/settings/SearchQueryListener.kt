package app.settings

import androidx.appcompat.widget.SearchView
import model.Contact

/**
 * Search box of a contact list; kind 1 is the contact share list: the shown contacts are those
 * whose name or any number contains the query (ignoring case); an empty query shows all.
 */
class SearchQueryListener(val owner: Any, val kind: Int) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean = false

    override fun onQueryTextChange(newText: String?): Boolean {
        if (kind == 1) {
            val fragment = owner as ContactListShareFragment
            val query = newText?.trim().orEmpty()
            val all = fragment.contacts.filterIsInstance<Contact>()
            fragment.adapter.setContacts(
                if (query.isEmpty()) all
                else all.filter { c ->
                    (c.name?.contains(query, true) == true) || c.phoneNumbers.any { it.number?.contains(query) == true }
                }
            )
        }
        return true
    }
}
