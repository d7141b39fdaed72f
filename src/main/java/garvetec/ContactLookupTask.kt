/*
 * Looks up a display name and photo URI for each phone number off the main thread, then on the
 * main thread hands the list to the activity's participants callback. It compares the new list
 * with the activity's mergedCalls to report who left or joined, and then replaces mergedCalls with
 * the new list. Finally it rebuilds the conference head views and the combined names text.
 */
package garvetec

import android.annotation.SuppressLint
import android.database.Cursor
import android.net.Uri
import android.os.AsyncTask
import android.provider.ContactsContract
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ads3.MultiRoleHolder
import com.galsavik.jse.App
import com.galsavik.jse.R
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import contacts.ContactInfo

class ContactLookupTask(val callActivity: OutgoingCallingActivity, val numbers: ArrayList<String>, val callStart: Long) : AsyncTask<Void?, Any?, Any?>() {
    
    @SuppressLint("Range")
    override fun doInBackground(vararg voids: Void?): Any? {
        val contacts: MutableList<ContactInfo> = ArrayList<ContactInfo>()
        for (number in numbers) {
            // The ContactInfo is built before the query, so every number yields exactly one entry
            // even when the lookup throws or finds no match.
            val contact: ContactInfo = ContactInfo(number, callStart)
            var c: Cursor? = null
            try {
                // Encoding the number keeps characters such as '+' or '#' from changing the lookup
                // URI's path.
                val lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(number))
                c = callActivity.contentResolver.query(lookupUri,
                        arrayOf(ContactsContract.Data.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI), null, null, null)
                if (c != null) {
                    // Only the first matching row is used; with no rows, name and photoUri keep
                    // whatever ContactInfo starts with.
                    if (c.moveToFirst()) {
                        contact.name = c.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME))
                        contact.photoUri = c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI))
                    }
                    if (!c.isClosed) {
                        c.close()
                    }
                }
            } catch (e: Exception) {
                // After the exception is handed to a_2.t, the loop goes on and the contact is
                // still added.
                kotlin.collections.a_2.t(e)
            }
            contacts.add(contact)
        }
        return contacts
    }//END of doInBackground
    
    override fun onPostExecute(response: Any?) {
        
        val c = callActivity
        
        val contactsList = response as List<ContactInfo>
        c.participantsCallback.onParticipantsUpdated(contactsList)
        //Check for newly added or removed contacts
        val contacts = c.mergedCalls
        // Changes are reported only when a previous list exists and the sizes differ, so a
        // same-size swap of participants gives no message; e.g. 3 saved and 2 received reports
        // each saved contact missing from the new list as having left.
        if (contacts.size > 0) {
            if (contacts.size > contactsList.size) {
                for (savedContact in contacts) {
                    if (!contactsList.contains(savedContact)) {
                        com.galsavik.jioads.jioreel.tracker.model.b_2.F0(c, androidx.work.c_2.s(if (savedContact.name == "Unknown") savedContact.number else savedContact.name, c.resources.getString(R.string.left_call)))
                    }
                }
            } else if (contacts.size < contactsList.size) {
                for (receivedContact in contactsList) {
                    if (!contacts.contains(receivedContact)) {
                        com.galsavik.jioads.jioreel.tracker.model.b_2.F0(c, androidx.work.c_2.s(if (receivedContact.name == "Unknown") receivedContact.number else receivedContact.name, c.resources.getString(R.string.add_call)))
                    }
                }
            }
        }
        // After this, mergedCalls holds the new list and is the baseline for the next comparison.
        contacts.clear()
        contacts.addAll(contactsList)
        var firstName = ""
        val flatCode = MultiRoleHolder.getInstance().getFln()
        c.confHeadsLayout.removeAllViews()
        for (contact in contactsList) {
            if (contact.number.contains(flatCode)) continue
            val view = c.layoutInflater.inflate(R.layout.inflate_conf_head, null)
            val text = view.findViewById<TextView>(R.id.conf_text)
            val profileImage = view.findViewById<ImageView>(R.id.conf_pix)
            // A photo takes priority over the name; with neither a photo nor a known name, the
            // default picture is shown.
            if (contact.photoUri != null) {
                com.bumptech.glide.Glide.with(App.instance).load(contact.photoUri).into(profileImage)
                text.setVisibility(View.GONE)
                profileImage.setVisibility(View.VISIBLE)
            } else { //When contact has no PHOTO URI set
                if (contact.name.equals("Unknown", ignoreCase = true)) { //No photo and no name, fall back to the default picture
                    text.setVisibility(View.GONE)
                    profileImage.setImageResource(R.drawable.ic_default_picture)
                    profileImage.setVisibility(View.VISIBLE) //Default profile icon
                } else { //Now that no photo, but maybe a contact name exists, show it as fallback
                    text.text = androidx.work.c_2.m(contact.name)
                    text.setVisibility(View.VISIBLE)
                    profileImage.setVisibility(View.GONE)
                }
            }
            c.confHeadsLayout.addView(view)
            // firstName becomes the name of the first contact that got a head view.
            if (firstName == "") firstName = contact.name
        }
        //If only 3, then show all.
        if (contactsList.size == 3) {
            // E.g. with [A, B, C] where A's number contains flatCode, firstName is B and the
            // filtered list's second entry is C, giving "B & C"; contactsList[1] is used when
            // fewer than two remain after filtering.
            firstName += " & " + (contactsList.filterNot { it.number.contains(flatCode) }.getOrNull(1) ?: contactsList[1]).name

        } else if (firstName != "" && contactsList.size > 3) {
            // E.g. with 5 contacts and firstName A, this gives "A & 3 Others".
            firstName += " & " + (contactsList.size - 2) + " Others"
        }
        c.confNamesText.setText(firstName)
        
        
    }
    
} //END of ContactLookupTask
