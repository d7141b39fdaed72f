/*
 * Filters a list as the user types in a SearchView. Init picks the target: 0 searches call logs
 * through the CallLogFragment's view model, 1 filters a ContactListShareFragment in memory, and
 * any other value searches a ContactsFragment. onQueryTextChange passes each change to a. For the
 * asynchronous searches, a keeps the LiveData of the last search in callLogResults or
 * contactResults and removes its observers before starting another, so results of an older query
 * stop reaching the fragment. Submitting goes to b, which does nothing, and returns false so the
 * SearchView performs its default submit action.
 */
package app.settings

import android.text.TextUtils
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.contacts2.searchContacts
import model.Contact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale

// Init:
// 0 = CallLog Search
// 1 = Contact Share Search
// else = Default Contact Search
class SearchTextListener(
    val fragment: Fragment,
    val Init: Int
) : SearchView.OnQueryTextListener {
    /**
     * These hold the LiveData of the latest call log search and contact number search; a reads
     * them only to detach their observers on the next query.
     */
    private var callLogResults: LiveData<*>? = null
    private var contactResults: MutableLiveData<Any>? = null

    override fun onQueryTextSubmit(query: String): Boolean { b(query); return false }

    fun b(query: String) {
    }

    /**
     * Returning true tells the SearchView the change was handled here.
     */
    override fun onQueryTextChange(newText: String): Boolean { a(newText); return true }

    fun a(newText: String) {
        when (Init) {
            0 -> {
                val callLogFragment = fragment as CallLogFragment
                // This runs before the empty check, so clearing the query also stops the previous
                // search from updating the list.
                callLogResults?.removeObservers(fragment)
                if (newText.isNotEmpty()) {
                    // Search call logs for the query
                    callLogFragment.callLogAdapter.highlightText = newText.lowercase(Locale.getDefault())
                    val searchResults = callLogFragment.callLogViewModel.searchCallLogs(newText)
                    callLogResults = searchResults
                    searchResults.observe(fragment, LiveDataObserver(fragment, 1))

                } else {
                    // When search is cleared, reset adapter with original data
                    callLogFragment.callLogAdapter.highlightText = null
                    // allCallLogs must be non-null here or the !! throws.
                    callLogFragment.updateCallLogs(callLogFragment.allCallLogs!!)
                }
                return
            }
            1 -> {
                val shareFragment = fragment as ContactListShareFragment
                val filteredList: MutableList<Contact> = ArrayList()
                // This is a case-insensitive substring match on the name, lowercasing both sides
                // with the default locale; for example, the query "an" keeps "Daniel" and "ANNA".
                // An empty query matches every contact and restores the full list.
                for (item in shareFragment.contacts) {
                    if (item.name.lowercase(Locale.getDefault())
                            .contains(newText.lowercase(Locale.getDefault()))
                    ) {
                        filteredList.add(item)
                    }
                }
                shareFragment.adapter.setContacts(filteredList)
                return
            }
            else -> {
                val contactsFragment = fragment as ContactsFragment
                contactResults?.removeObservers(contactsFragment)
                // An empty query skips both searches and shows every contact again.
                if (newText.isEmpty()) {
                    contactsFragment.mContactsAdapter.updateItems(contactsFragment.contacts)
                    return
                }
                // A query of digits, optionally led by '+', is treated as a phone number
                val isDialPad: Boolean = if (newText.length > 1) {
                    // When the query is longer than one character, a leading '+' is dropped before
                    // the digit check, so "+4412" counts as a number and "12a" does not. A single
                    // character is checked as it is, so "+" alone goes to the name filter.
                    if (newText[0] == '+') {
                        TextUtils.isDigitsOnly(newText.substring(1))
                    } else {
                        TextUtils.isDigitsOnly(newText)
                    }
                } else {
                    TextUtils.isDigitsOnly(newText)
                }
                if (isDialPad) {
                    // Search contacts by number in the background
                    val contactViewModel = contactsFragment.contactViewModel
                    // Each number query gets a fresh LiveData. searchContacts is launched on
                    // Dispatchers.Default, and the observer is attached on the calling thread
                    // right after the launch, tied to the fragment's lifecycle.
                    val searchResults = MutableLiveData<Any>()
                    contactResults = searchResults
                    GlobalScope.launch(Dispatchers.Default) { searchContacts(searchResults, contactViewModel, newText) }
                    searchResults.observe(
                        contactsFragment,
                        ContactsDataObserver(contactsFragment, 1)
                    )
                } else {
                    // This uses the same case-insensitive name match as the share branch, run over
                    // the ContactsFragment's contacts.
                    val filteredList: MutableList<Contact> = ArrayList()
                    for (item in contactsFragment.contacts) {
                        if (item.name.lowercase(Locale.getDefault())
                                .contains(newText.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(item)
                        }
                    }
                    contactsFragment.mContactsAdapter.updateItems(filteredList)
                }
                return
            }
        }
    }
}
