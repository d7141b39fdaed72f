/*
 * Deletes one contact by removing its raw contacts in a single provider batch, then posts the
 * number of deleted rows to the LiveData. The view model's repository delegate must be a
 * ContactQueryHelper, because its context supplies the content resolver.
 */
package app.contacts2

import android.content.ContentProviderOperation
import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import calllog.ContactQueryHelper
import model.Contact

class DeleteContactCoroutine(private val liveData: MutableLiveData<Int>, private val repository: ContactViewModel, private val contact: Contact) {

    suspend fun execute() {
        val helper = repository.repository.delegate as ContactQueryHelper

        val ops = ArrayList<ContentProviderOperation>()
        // Selecting raw contacts by CONTACT_ID removes every raw contact aggregated under this
        // contact.
        ops.add(
            ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
                .withSelection(ContactsContract.RawContacts.CONTACT_ID + " = ?", arrayOf(contact.id))
                .build()
        )

        // A failed batch reports zero deleted rows
        var results = 0
        try {
            // Each result's count is the number of rows its operation deleted, so a contact with
            // two raw contacts sums to 2, and a null count adds 0.
            results = helper.context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops).sumOf { it.count ?: 0 }
        } catch (e: Exception) {
            results = 0
        }

        liveData.postValue(results)
    }
}
