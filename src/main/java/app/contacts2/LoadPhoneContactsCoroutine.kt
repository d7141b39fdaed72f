/*
 * Builds a map from display name to a DialerResult holding the number, photo and row id of each
 * phone entry, then posts it. Rows arrive in case-insensitive name order and each name is one key,
 * so a contact with several numbers, or two contacts sharing a name, keep only the last row read.
 */
package app.contacts2

import android.provider.ContactsContract
import androidx.lifecycle.MutableLiveData
import calllog.ContactQueryHelper
import com.galsavik.jse.data.model.DialerResult

class LoadPhoneContactsCoroutine(private val liveData: MutableLiveData<Map<String, DialerResult>>, private val repository: ContactViewModel) {

    suspend fun execute() {
        val helper = repository.repository.delegate as ContactQueryHelper

        val results: MutableMap<String, DialerResult> = HashMap()
        val phoneCursor = helper.context.getContentResolver().query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone._ID
            ), null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC"
        )

        if (phoneCursor !== null) {
            if (phoneCursor.getCount() > 0) {
                while (phoneCursor.moveToNext()) {
                    // The Contacts column constants used for reading resolve to the same column
                    // names as the Phone constants in the projection.
                    val displayName =
                        phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    val photoUri =
                        phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI))
                    // This reads the _id column of the Phone table projected above.
                    val contactId =
                        phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.Contacts._ID))
                    val phoneNumber =
                        phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))

                    val result = DialerResult(displayName, phoneNumber, photoUri)
                    result.contactId = contactId

                    // Rows lacking a name or number are skipped, even though a DialerResult was
                    // already built for them.
                    if (displayName != null && phoneNumber != null) {
                        results[displayName] = result
                    }
                }
            }

            phoneCursor.close()
        }

        liveData.postValue(results)
    }
}
