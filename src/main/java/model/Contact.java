package model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A contact of the phone's address book with its numbers. The screens read the same fields under
 * several names (photo: image, imageUri, photoUrl; numbers: phoneNumber, numbers; lookup).
 */
public class Contact {
    public String id;
    public String name;
    /** The number a contact was looked up or found by; also the first entry of phoneNumbers. */
    public String number;
    public String photoUri;
    public String photoThumbUri;
    public String photoFileId;
    public String lookupKey;
    public int starred;
    public boolean selected;
    public List<PhoneNumber> phoneNumbers = new ArrayList<>();

    public Contact() {
    }

    public Contact(String name, String number, String photoUri) {
        this.name = name;
        this.number = number;
        this.photoUri = photoUri;
        if (number != null) {
            phoneNumbers.add(new PhoneNumber(1, number));
        }
    }

    public List<PhoneNumber> getPhoneNumber() {
        return phoneNumbers;
    }

    public void setPhoneNumber(List<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<PhoneNumber> getNumbers() {
        return phoneNumbers;
    }

    public String getContactId() {
        return id;
    }

    public String getImage() {
        return photoUri;
    }

    public String getImageUri() {
        return photoUri;
    }

    public String getPhotoUrl() {
        return photoUri;
    }

    public String getLookup() {
        return lookupKey;
    }

    public void setLookup(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    /** Two rows of the same contact, number and photo are one contact. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Contact)) return false;
        Contact c = (Contact) o;
        return Objects.equals(id, c.id) && Objects.equals(name, c.name)
                && Objects.equals(number, c.number) && Objects.equals(photoUri, c.photoUri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, number, photoUri);
    }
}
