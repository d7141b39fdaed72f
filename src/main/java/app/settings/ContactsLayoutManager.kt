package app.settings

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The contacts tab's vertical list layout; the fast scroller reads its positions.
 */
class ContactsLayoutManager(fragment: ContactsFragment) : LinearLayoutManager(fragment.requireContext())
