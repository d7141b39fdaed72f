package model;

import java.io.Serializable;

/**
 * One number of a contact, with its ContactsContract.CommonDataKinds.Phone type.
 */
public class PhoneNumber implements Serializable {
    public int type;
    public String number;
    public String contactId;

    public PhoneNumber() {
    }

    public PhoneNumber(int type, String number) {
        this.type = type;
        this.number = number;
    }

    public String getPhoneNumber() {
        return number;
    }

    public void setPhoneNumber(String number) {
        this.number = number;
    }

    /**
     * The type, "~~" and the number, e.g. "2~~9876543210": the contact detail screen's block list
     * (collectNumbers) drops the first three characters and any "~" left to get the number.
     */
    @Override
    public String toString() {
        return type + "~~" + number;
    }
}
