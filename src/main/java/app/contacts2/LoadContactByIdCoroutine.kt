/*
 * Loads one contact by id. The Phone rows for that id give the name, photo, starred flag and keys,
 * and a second query per row collects the contact's numbers that pass a format check. Each outer
 * row builds a fresh Contact, so the result is the last one that has numbers; if none has any,
 * null is posted.
 */
package app.contacts2

import android.database.Cursor
import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import calllog.ContactQueryHelper
import com.galsavik.jse.App
import model.Contact
import model.PhoneNumber

class LoadContactByIdCoroutine(private val liveData: MutableLiveData<Contact>, private val repository: ContactViewModel, private val queryString: String) {

    suspend fun execute() {
        val helper = repository.repository.delegate as ContactQueryHelper

        var innerCursor: Cursor? = null
        var result: Contact? = null

        // helper.projection must include DISPLAY_NAME, PHOTO_URI, STARRED and CONTACT_ID, because
        // getColumnIndexOrThrow throws when a column is absent.
        val cursor = helper.context.getContentResolver().query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            helper.projection,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
            arrayOf(queryString), null
        )

        if (cursor !== null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                val contact = Contact()
                contact.name =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                contact.photoUri =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.PHOTO_URI))
                val favTemp =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.STARRED))
                // STARRED is read as text and converted to the provider's 0 or 1 flag.
                contact.starred = favTemp!!.toInt()
                contact.id =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))

                val contentResolver = App.instance.getContentResolver()

                // This query uses the app-wide resolver and returns every number row for the
                // contact id, whichever outer row is current.
                innerCursor = contentResolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.LABEL
                    ), ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contact.id, null,
                    null
                )

                val phoneNumbers = ArrayList<PhoneNumber>()

                if (innerCursor !== null) {
                    while (innerCursor.moveToNext()) {
                        val phoneNumber =
                            innerCursor.getString(innerCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        var phoneNumberType: String? =
                            innerCursor.getString(innerCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE))

                        // A missing type falls back to "1" so parseInt below has a value.
                        if (phoneNumberType == null)
                            phoneNumberType = "1"

                        // A number is kept only if it has an optional leading plus, at least one
                        // digit, and otherwise only digits, spaces, parentheses, hyphens, commas,
                        // semicolons, stars or hashes, so "+1 (555) 010-2000" passes and "--"
                        // fails. The type must also not be empty or the text "null".
                        if (phoneNumber != null && phoneNumber.matches("^[\\+]?(?=.*[0-9])[;*# ()\\-,0-9]+$".toRegex())
                            && phoneNumberType != "null" && !phoneNumberType.isEmpty()
                        )
                            phoneNumbers.add(PhoneNumber(Integer.parseInt(phoneNumberType), phoneNumber))
                    }

                    contact.phoneNumber = phoneNumbers
                    innerCursor.close()
                }

                // These two columns come from the outer cursor and so from helper.projection.
                contact.photoFileId =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_FILE_ID))
                contact.lookup =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY))

                // Only a contact with at least one valid number is delivered
                if (!contact.phoneNumber.isEmpty())
                    result = contact
            }
        }

        if (cursor != null)
            cursor.close()

        liveData.postValue(result)
    }

}
