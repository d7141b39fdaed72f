/*
 * Builds the contact list in three passes: all contacts ordered by name ignoring case, then every
 * phone row in the provider, then a join of the two by contact id. Only numbers in a dialable
 * format are kept, contacts left with no number are dropped, and the rest are posted, still in
 * name order. The join compares every contact with every phone row.
 */
package app.contacts2

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import calllog.ContactQueryHelper
import model.Contact
import model.PhoneNumber
import android.provider.ContactsContract

class LoadContactListCoroutine(private val liveData: MutableLiveData<Any>, private val repository: ContactViewModel) {

    suspend fun execute() {
        val helper = repository.repository.delegate as ContactQueryHelper
        val context = helper.context

        // Load contacts
        val contacts = ArrayList<Contact>()
        // COLLATE NOCASE sorts "adam" before "Bob" instead of putting all uppercase names first.
        val contactCursor = context.getContentResolver().query(
            ContactsContract.Contacts.CONTENT_URI, arrayOf(
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                ContactsContract.Contacts.STARRED,
                ContactsContract.Contacts._ID
            ), null, null, ContactsContract.Contacts.DISPLAY_NAME + " COLLATE NOCASE ASC"
        )

        if (contactCursor !== null) {
            if (contactCursor.getCount() > 0) {
                while (contactCursor.moveToNext()) {
                    val contact = Contact()
                    contact.name =
                        contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                    contact.photoUri =
                        contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI))
                    contact.photoThumbUri =
                        contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI))
                    val starredStr =
                        contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.STARRED))
                    contact.starred = starredStr!!.toInt()
                    contact.id = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID))

                    // Rows without a name or id are skipped, since the id is the key used to join
                    // numbers below.
                    if (contact.name != null && contact.id != null) {
                        contacts.add(contact)
                    }
                }
            }

            contactCursor.close()
        }

        // Load phone numbers
        val phoneNumbers = ArrayList<PhoneNumber>()
        // Phone rows are fetched once for all contacts rather than once per contact, and
        // CONTACT_ID is carried for the join.
        val phoneCursor = context.getContentResolver().query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, arrayOf(
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
            ), null, null, null
        )

        if (phoneCursor !== null) {
            if (phoneCursor.getCount() > 0) {
                while (phoneCursor.moveToNext()) {
                    val phoneNumber = PhoneNumber()

                    phoneNumber.phoneNumber =
                        phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))

                    val phoneNumberTypeStr =
                        phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))

                    // A null, empty or non-numeric type such as "custom" falls back to TYPE_HOME,
                    // so toInt only ever sees digits.
                    phoneNumber.type =
                        if (phoneNumberTypeStr !== null && phoneNumberTypeStr != "" && TextUtils.isDigitsOnly(
                                phoneNumberTypeStr
                            )
                        ) phoneNumberTypeStr!!.toInt() else ContactsContract.CommonDataKinds.Phone.TYPE_HOME

                    phoneNumber.contactId =
                        phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID))

                    phoneNumbers.add(phoneNumber)
                }
            }

            phoneCursor.close()
        }

        // Link phone numbers to contacts
        for (contact in contacts) {
            val contactId = contact.id

            val phones = ArrayList<PhoneNumber>()
            for (phoneNumber in phoneNumbers) {
                val number = phoneNumber.phoneNumber

                if (number != null && phoneNumber.contactId == contactId) {
                    // This is the same format check used when loading a single contact: an
                    // optional leading plus, at least one digit, and otherwise only digits,
                    // spaces, parentheses, hyphens, commas, semicolons, stars or hashes.
                    if (number.matches("^[\\+]?(?=.*[0-9])[;*# ()\\-,0-9]+$".toRegex())) {
                        phones.add(phoneNumber)
                    }
                }
            }

            contact.phoneNumber = phones
        }

        // Filter out contacts with no phone numbers
        val contactsWithPhones = ArrayList<Contact>()
        for (contact in contacts) {
            // Contacts whose numbers all failed the format check are dropped here, along with
            // contacts that had no numbers.
            if (contact.phoneNumber !== null && !contact.phoneNumber.isEmpty()) {
                contactsWithPhones.add(contact)
            }
        }

        liveData.postValue(contactsWithPhones)
    }
}
