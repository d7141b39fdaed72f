/*
 * Finds contacts whose stored phone number contains query once spaces are removed from the stored
 * number. It posts them as a list of Contact sorted by display name, ignoring case. It reaches the
 * ContentResolver through the view model's repository delegate and reads one row per Phone entry.
 * Rows without a name or number are dropped, as are Contacts equal to one already collected. An
 * empty list is posted when nothing matches or the query returns null.
 */
package app.contacts2

import android.database.Cursor
import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import model.Contact
import app.util.GeneralUtils
import calllog.ContactQueryHelper

suspend fun searchContacts(result: MutableLiveData<Any>, viewModel: ContactViewModel, query: String) {
    val repository = viewModel.repository
    val helper = repository.delegate as ContactQueryHelper
    var cursor: Cursor?
    var contact: Contact
    var displayName: String?
    var phoneNumber: String?
    var photoUri: String?
    var id: String?
    val contacts: ArrayList<Contact> = ArrayList<Contact>()

    // The pattern built from query and the two "%" pieces is bound as a selection argument instead
    // of being joined into the SQL text. For example, "1234" matches a stored "+1 555 1234".
    val context = helper.context

    // Numbers are matched with their spaces removed
    cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            ),
            "REPLACE(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ", ' ', '') like ?",
            arrayOf(GeneralUtils.appendTwoStrings(StringBuilder("%"), query, "%")),
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC"
    )

    if (cursor != null) {
    if (cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
            displayName = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            )
            photoUri = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI)
            )
            id = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)
            )
            phoneNumber = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            )
            contact = Contact(displayName, phoneNumber, photoUri)
            contact.id = id
            // contains() uses Contact's equals, so whether a second matching number of the same
            // person adds a second entry depends on how Contact defines equality.
            if (!contacts.contains(contact) && displayName != null && phoneNumber != null)
                contacts.add(contact)
        }
    }
            // Closed whenever the cursor is non-null, including when it had no rows.
            cursor.close()
}

    // Posted even when empty or when the query returned null, so observers always receive a list.
    result.postValue(contacts)
}
