/*
 * Looks up the contact that owns a phone number and posts a CallLogContact for it, attaching the
 * item view when one is given. A null or blank query skips the lookup and posts an empty
 * CallLogContact. A failed lookup is logged, and the contact is still posted with whatever fields
 * had been set.
 */
package app.contacts2

import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.analytics.AppLogger
import calllog.ContactQueryHelper
import com.galsavik.jse.data.model.CallLogContact

class LoadCallLogContactCoroutine(private val repository: ContactViewModel, private val queryString: String?, private val itemView: View?, private val liveData: MutableLiveData<Any?>) {

    suspend fun execute() {
        val helper = repository.repository.delegate as ContactQueryHelper

        val contact = CallLogContact()

        if (queryString != null && !queryString.trim().isEmpty()) {
            try {
                // The number is URI-encoded so characters such as + or # stay inside one path
                // segment of the filter URI.
                val lookupUri = Uri.withAppendedPath(
                    ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(queryString)
                )

                val cursor = helper.context.getContentResolver().query(
                    lookupUri, arrayOf(
                        ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.PHOTO_URI,
                        ContactsContract.Contacts._ID
                    ), null, null, null
                )

                if (cursor != null && cursor.getCount() > 0) {
                    // Each matching row overwrites the same contact, so when several contacts
                    // match, the last row's id, name and photo are kept.
                    while (cursor.moveToNext()) {
                        contact.setContactId(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)))
                        contact.setName(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)))
                        contact.setPhotoUri(cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_URI)))
                        // The number stored is the query exactly as given, not the form saved in
                        // the address book.
                        contact.setNumber(queryString)
                    }
                }
                cursor?.close()
            } catch (e: Exception) {
                AppLogger.getInstance().w("MyLoaderCallbacks", e.message)
                e.printStackTrace()
            }

        }

        if (itemView != null) contact.setItemView(itemView)

        liveData.postValue(contact)
    }
}
