/*
 * Deletes several contacts with one provider delete whose IN clause holds one placeholder per
 * contact, then posts the deleted row count; exceptions from the delete are not caught here.
 */
package app.contacts2

import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import calllog.ContactQueryHelper
import model.Contact

class DeleteContactsCoroutine(private val liveData: MutableLiveData<Int>, private val repository: ContactViewModel, private val contacts: List<Contact>) {

    suspend fun execute() {
        val helper = repository.repository.delegate as ContactQueryHelper

        val ids = ArrayList<String?>()
        // For three contacts the loop builds "?,?,?" while ids gets the three ids in the same
        // order, so each placeholder binds to its own id.
        val idList = StringBuilder(contacts.size * 2)
        for (i in contacts.indices) {
            if (i > 0) idList.append(",")
            idList.append("?")
            ids.add(contacts[i].id)
        }

        val count = helper.context.getContentResolver().delete(
            ContactsContract.RawContacts.CONTENT_URI,
            ContactsContract.RawContacts.CONTACT_ID + " IN (" + idList + ")", ids.toTypedArray()
        )

        liveData.postValue(count)
    }
}
