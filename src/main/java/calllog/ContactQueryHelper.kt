/*
 * Holds a context and a fixed column list for contact queries: display name, photo URI and file
 * id, contact id, starred flag and lookup key.
 */
package calllog

import android.content.Context
import android.provider.ContactsContract

class ContactQueryHelper(context: Context) {
    val context: Context = context
    val projection: Array<String> = arrayOf(
        ContactsContract.Contacts.DISPLAY_NAME,
        ContactsContract.Contacts.PHOTO_URI,
        ContactsContract.Contacts.PHOTO_FILE_ID,
        ContactsContract.Data.CONTACT_ID,
        ContactsContract.Contacts.STARRED,
        ContactsContract.Data.LOOKUP_KEY
    )


}
