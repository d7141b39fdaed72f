/*
 * Backs a RecyclerView list of contacts to share. setContacts replaces both the list and an
 * id-keyed map. Each row shows the name, the first phone number formatted for the current locale,
 * a photo or a placeholder, and a selected state. The selected state comes from selectedContacts,
 * keyed by contact id, which setContacts never clears, so selections survive a list replacement.
 * Each ContactHolder keeps a back-reference to the adapter for that lookup.
 */
package com.galsavik.jse.mobile.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.galsavik.jse.R;

import app.locale.LocaleUtils;

import model.Contact;
import model.PhoneNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ContactShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keyed by contact id. onBindViewHolder only checks whether a key is present and never reads
     * the values.
     */
    public final HashMap selectedContacts = new HashMap();

    /**
     * Rebuilt in setContacts. With duplicate ids the later contact wins here, while the list keeps
     * both entries.
     */
    public final HashMap contactsById = new HashMap();

    public final ArrayList contacts = new ArrayList();

    /**
     * Both collections are cleared before refilling, so an empty list empties the adapter.
     * notifyDataSetChanged then redraws every row.
     */
    public final void setContacts(List list) {
        ArrayList arrayList = this.contacts;
        arrayList.clear();
        HashMap hashMap = this.contactsById;
        hashMap.clear();
        arrayList.addAll(list);
        for (Contact contact : (List<Contact>) list) {
            hashMap.put(contact.id, contact);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.contacts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactHolder contactHolder = (ContactHolder) viewHolder;
        Contact contact = (Contact) this.contacts.get(position);
        String name = contact.name;
        List phoneNumbers = contact.phoneNumbers;
        // Only the first phone number is shown; a contact with none gets an empty number line.
        if (phoneNumbers != null && phoneNumbers.size() > 0) {
            String number = ((PhoneNumber) contact.phoneNumbers.get(0)).number;
            if (number != null) {
                try {
                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                    Phonenumber.PhoneNumber parsedNumber = null;
                    String normalized = number;
                    try {
                        // Strips characters that are not diallable on a keypad, keeping digits, +,
                        // * and #. It then parses using the locale's country as the default region
                        // for numbers without a leading +.
                        normalized = PhoneNumberUtil.normalizeDiallableCharsOnly(number);
                        parsedNumber = phoneUtil.parse(normalized, LocaleUtils.currentLocale.getCountry());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If parsing failed, the normalized string is shown as is. Example with a US
                    // locale: "(201) 555-0123" parses to country code 1, whose region US matches,
                    // so it stays "(201) 555-0123". By contrast, "+44 20 7946 0000" maps to GB and
                    // is shown in international format.
                    if (parsedNumber == null) {
                        number = normalized;
                    } else {
                        // Numbers from the user's own region are shown in national format
                        number = phoneUtil.format(parsedNumber, phoneUtil.getRegionCodeForCountryCode(parsedNumber.getCountryCode()).equals(LocaleUtils.currentLocale.getCountry()) ? PhoneNumberUtil.PhoneNumberFormat.NATIONAL : PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                    }
                } catch (Exception e) {
                    kotlin.collections.a_2.t(e);
                }
            }
            contactHolder.name.setText(name);
            contactHolder.number.setText(number);
        } else {
            contactHolder.name.setText(name);
            contactHolder.number.setText("");
        }
        // Both visibilities are set on every bind, because rows are recycled and could still show
        // the previous contact's photo state.
        if (contact.photoUri == null) {
            contactHolder.photo.setVisibility(View.GONE);
            contactHolder.photoPlaceholder.setVisibility(View.VISIBLE);
        } else {
            contactHolder.photo.setVisibility(View.VISIBLE);
            contactHolder.photoPlaceholder.setVisibility(View.GONE);
            contactHolder.photo.setImageURI(Uri.parse(contact.photoUri));
        }
        contactHolder.itemView.setTag(contact);
        // Reset on each bind from the selection map, so a recycled row does not keep another
        // contact's selected state.
        contactHolder.contactSelectCheckBox.setSelected(contactHolder.adapter.selectedContacts.containsKey(contact.id));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new ContactHolder(this, LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.contact_share_row_layout, viewGroup, false));
    }

    /**
     * One contact row of the share list (binary name ContactShareAdapter$ContactHolder, which
     * ButterKnife's ContactShareAdapter$ContactHolder_ViewBinding fills). A tap on the row toggles
     * the contact's selection.
     */
    public static final class ContactHolder extends RecyclerView.ViewHolder {
        /**
         * Back-reference that onBindViewHolder uses to read the adapter's selectedContacts.
         */
        public final ContactShareAdapter adapter;
        public ImageView photoPlaceholder;
        public ImageView photo;
        public TextView name;
        public TextView number;
        public ImageView contactSelectCheckBox;

        public ContactHolder(ContactShareAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            new ContactShareAdapter$ContactHolder_ViewBinding(this, itemView);
            // The click listener is attached once, when the holder is created, and stays with it
            // across every rebind.
            itemView.setOnClickListener(new ContactClickListener(this, itemView, 0));
        }
    }
}
