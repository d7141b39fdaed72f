/*
 * Offers three ways to get contact data, and each one hands back a new LiveData right away and
 * fills it later from a coroutine on Dispatchers.Default. lookupContact uses the repository field
 * directly, while loadContacts and openContactActions pass the view model itself to coroutine
 * classes. The top-level functions in this package also use viewModel.repository and cast its
 * delegate to ContactQueryHelper to get a Context. Results arrive through postValue, so callers
 * must observe the returned LiveData instead of reading it straight away.
 */
package app.contacts2

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.ads3.MultiRoleHolder
import app.analytics.AppLogger
import model.Contact
import model.PhoneNumber
import app.util.GeneralUtils
import calllog.ContactQueryHelper
import com.galsavik.jse.App
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContactViewModel: ViewModel() {
    /**
     * Built once for each view model from App.getAppContext(). Its delegate must be a
     * ContactQueryHelper, because lookupContact and the package's helper functions cast it to one
     * without checking.
     */
    val repository = MultiRoleHolder(ContactQueryHelper(App.getAppContext()))

    fun loadContacts(): MutableLiveData<Any> {
        val result = MutableLiveData<Any>()
        // GlobalScope is not tied to this ViewModel, so clearing the view model does not cancel
        // the load; result stays empty until LoadContactListCoroutine posts to it.
        GlobalScope.launch(Dispatchers.Default, CoroutineStart.DEFAULT) { LoadContactListCoroutine(result, this@ContactViewModel).execute() }
        return result
    }
    
    fun openContactActions(view: View?, number: String): MutableLiveData<Any?> {
        val result = MutableLiveData<Any?>()

        // view may be null and is passed on unchanged, together with number and the LiveData the
        // coroutine posts into.
        GlobalScope.launch(Dispatchers.Default, CoroutineStart.DEFAULT) { LoadCallLogContactCoroutine(this@ContactViewModel, number, view, result).execute() }

        return result
    }

    /**
     * Resolves number to at most one Contact through PhoneLookup, then fills its phoneNumbers from
     * the Phone table. It posts null when no row matches or the lookup query returns null.
     */
    fun lookupContact(number: String): MutableLiveData<Any> {
        val result = MutableLiveData<Any>()
        GlobalScope.launch(Dispatchers.Default) {
            val helper: ContactQueryHelper = repository.delegate as ContactQueryHelper
            var cursor: Cursor?
            val context = helper.context
            // The number becomes an encoded path segment, so characters such as '+' or '#' are
            // escaped and do not break the URI; both queries below reuse this uri.
            val uri: Uri = Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number)
            )

            // A null projection asks for every column. This cursor is closed below before the
            // variable is reassigned to the second query.
            cursor = context.contentResolver.query(uri, null, null, null, null)
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Reads every column of the first match
                        for (col in cursor.getColumnNames()) {
                            AppLogger.getInstance()
                            cursor.getString(
                                cursor.getColumnIndex(
                                    col
                                )
                            )
                        }
                    }
                }
            if (cursor != null && !cursor.isClosed()) cursor.close()

            // PhoneLookup.CONTACT_ID only exists from API 24 (N), so older versions request _ID
            // instead. The read further down branches on the same version check, so the two must
            // stay in step or getColumnIndex returns -1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cursor = context.contentResolver.query(
                    uri,
                    arrayOf(
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup.PHOTO_URI,
                        ContactsContract.PhoneLookup.CONTACT_ID
                    ),
                    null,
                    null,
                    null
                )
            } else {
                cursor = context.contentResolver.query(
                    uri,
                    arrayOf(
                        ContactsContract.PhoneLookup.DISPLAY_NAME,
                        ContactsContract.PhoneLookup.PHOTO_URI,
                        ContactsContract.Contacts._ID
                    ), null, null, null
                )
            }

            // Stays null unless the second lookup returns a row, and that null is what gets
            // posted.
            var contact: Contact? = null
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    val name: String? =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
                    val profileUri: String? =
                        cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_URI))
                    val id: String?
                    id = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.CONTACT_ID))
                    } else {
                        cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID))
                    }

                    // The Contact gets the caller's number string, not the stored form. For
                    // example, a lookup of "5551234" keeps "5551234" even if the contact saved
                    // "555-1234".
                    contact = Contact(name, number, profileUri)
                    contact.id = id

                    // Collect all numbers stored for this contact
                        val cursorPhones: Cursor? = App.getAppContext().contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            arrayOf(
                                ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.LABEL
                            ),
                            GeneralUtils.concatStrings(
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ", id
                            ),
                            null,
                            null
                        )
                        // Collects every Phone row for this contact id, skipping rows whose NUMBER
                        // is null.
                        var contactNumbers: ArrayList<PhoneNumber> = ArrayList<PhoneNumber>()
                        if (cursorPhones != null) {
                            while (cursorPhones.moveToNext()) {
                                val phoneNumber: String? =
                                    cursorPhones.getString(cursorPhones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                var phoneType: String? =
                                    cursorPhones.getString(cursorPhones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
                                // A missing TYPE falls back to "1", the value of Phone.TYPE_HOME.
                                // TYPE holds the integer type as text, for example "2" for mobile,
                                // which toInt() turns back into a number.
                                if (phoneType == null) {
                                    phoneType = "1"
                                }
                                if (phoneNumber != null) {
                                    contactNumbers.add(PhoneNumber(phoneType.toInt(), phoneNumber))
                                }
                            }

                            // phoneNumbers is set only when the Phone query returned a cursor;
                            // otherwise the Contact keeps whatever its constructor set.
                            contact.phoneNumbers = contactNumbers
                            if (!cursorPhones.isClosed()) cursorPhones.close()
                        }

                }
            }
            if (cursor != null && !cursor.isClosed()) cursor.close()

            // postValue is required because this runs off the main thread, where setValue would
            // throw.
            result.postValue(contact)
        }

        return result
    }
}
