/*
 * Writes contact.starred into the STARRED column of Contacts, matching rows by the lookup key of
 * each Phone row whose CONTACT_ID equals contact.id. Each such Phone row sends its own update, so
 * a contact with three numbers is updated three times with the same value. Nothing is written when
 * contact.id has no phone rows.
 */
package app.contacts2

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import model.Contact
import app.util.GeneralUtils
import calllog.ContactQueryHelper

suspend fun starContact(viewModel: ContactViewModel, contact: Contact) {
    val repository = viewModel.repository
    val helper = repository.delegate as ContactQueryHelper
    val ctx: Context = helper.context
    val contentResolver: ContentResolver = ctx.contentResolver
    val cursor: Cursor? = contentResolver.query(
        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
        arrayOf(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY),
        GeneralUtils.concatStrings(ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ", contact.id), null, null
    )
    if (cursor != null) {
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                val lookupKey: String? = cursor.getString(
                    cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY)
                )
                // STARRED belongs to the aggregate contact, so the update targets Contacts by
                // lookup key rather than the Phone data row.
                val contactUri: Uri = ContactsContract.Contacts.CONTENT_URI
                val selection: String = ContactsContract.Contacts.LOOKUP_KEY + "= ?"
                val selectionArgs: Array<String?> = arrayOf(lookupKey)
                val values: ContentValues = ContentValues()
                values.put(ContactsContract.Contacts.STARRED, contact.starred)
                ctx.getContentResolver().update(contactUri, values, selection, selectionArgs)
            }
        }
    }
    // Closed after the loop whether or not any rows were updated.
    if (cursor != null) {
        cursor.close()
    }
}
