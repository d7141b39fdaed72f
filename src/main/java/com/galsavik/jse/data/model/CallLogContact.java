package com.galsavik.jse.data.model;

import android.view.View;

/**
 * The address-book contact found for a number of the recents or dialer list, with the row view it
 * was looked up for.
 */
public class CallLogContact {
    private String contactId;
    private String name;
    private String number;
    private String photoUri;
    private View itemView;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }
}
