/*
 * Dialer list entry built one of three ways: from a name and number, from a contacts cursor row,
 * or as a section title. The cursor form runs a second query on the phone table and keeps the last
 * non-null number it finds. Two entries are equal when either their contact IDs or their numbers
 * match.
 */
package com.galsavik.jse.data.model;

import android.database.Cursor;
import android.provider.ContactsContract;

import com.galsavik.jse.App;

import java.io.Serializable;
import java.util.Objects;

/**
 * A contact or number result for the dialer, or a section title.
 */
public class DialerResult implements Serializable {
    String name;
    String number;
    String contactId;
    String profilePix;
    boolean isContact;
    /**
     * Only the title constructor sets this; title entries have no number or contact ID.
     */
    boolean isTitle = false;

    /**
     * A null name marks a bare number: the number is shown as the name and isContact is cleared.
     * For example, (null, "555", null) gives name "555" with isContact false.
     */
    public DialerResult(String name, String number, String profilePix) {
        this.name = name;
        this.number = number;
        this.profilePix = profilePix;
        this.isContact = true;
        if(name==null){
            this.name = number;
            this.isContact = false;
        }
    }

    /**
     * Reads the display name, photo URI and _ID from the cursor's current row, so the caller must
     * first move the cursor onto a row. A phone query then runs on the calling thread for each
     * contact built this way.
     */
    public DialerResult(Cursor result) {
        this.name = result.getString(result.getColumnIndex(ContactsContract.
                Contacts.DISPLAY_NAME));
        this.profilePix = result.getString(result.getColumnIndex(ContactsContract.
                Contacts.PHOTO_URI));
        this.contactId = "" + result.getLong(result.getColumnIndex(ContactsContract.
                Contacts._ID));

        // Filters the phone table by this contact's ID, which comes from getLong and so is a plain
        // number.
        Cursor phones = App.instance.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.
                CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + this.contactId, null, null);
        if (phones != null) {
            // Each row overwrites number, so the last non-null number wins; with no phone rows,
            // number stays null.
            while (phones.moveToNext()) {
                String number = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int type = phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                if (number != null) {
                    this.number = number;
                }
            }
            phones.close();
        }
        // Set whether or not any number was found.
        this.isContact = true;
    }

    public DialerResult(String title) {
        this.name = title;
        this.isTitle = true;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }

    public boolean isContact() {
        return isContact;
    }

    public void setContact(boolean contact) {
        isContact = contact;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getProfilePix() {
        return profilePix;
    }

    public void setProfilePix(String profilePix) {
        this.profilePix = profilePix;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DialerResult result = (DialerResult) o;
        // Objects.equals treats two nulls as equal. Entries from the name-and-number or title
        // constructors leave contactId null, so any two of them compare equal to each other.
        return Objects.equals(contactId, result.contactId) || Objects.equals(number, result.number);
    }

    @Override
    public int hashCode() {
        // equals matches on either field alone, so neither field can feed the hash.
        return 0;
    }

    @Override
    public String toString() {
        // Leaves out profilePix and isTitle.
        return "DialerResult{" +
                "name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", contactId='" + contactId + '\'' +
                ", isContact=" + isContact +
                '}';
    }
}
