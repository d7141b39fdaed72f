/*
 * Fills one contact row's ContactShareAdapter.ContactHolder fields with views found by resource id
 * inside the row view, all during construction. The unbind method clears nothing, so the holder
 * keeps these references.
 */
package com.galsavik.jse.mobile.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galsavik.jse.R;

public class ContactShareAdapter$ContactHolder_ViewBinding implements Unbinder {
    /**
     * Each findRequiredView call throws if its id is missing from the row. castView then checks
     * the view's class, and the quoted field name appears in the error.
     */
    public ContactShareAdapter$ContactHolder_ViewBinding(ContactShareAdapter.ContactHolder contactHolder, View view) {
        contactHolder.photoPlaceholder = Utils.castView(Utils.findRequiredView(view, R.id.item_photo_placeholder, "field 'photoPlaceholder'"), R.id.item_photo_placeholder, "field 'photoPlaceholder'", ImageView.class);
        contactHolder.photo = Utils.castView(Utils.findRequiredView(view, R.id.item_photo, "field 'photo'"), R.id.item_photo, "field 'photo'", ImageView.class);
        contactHolder.name = Utils.castView(Utils.findRequiredView(view, R.id.item_big_text, "field 'name'"), R.id.item_big_text, "field 'name'", TextView.class);
        contactHolder.number = Utils.castView(Utils.findRequiredView(view, R.id.item_small_text, "field 'number'"), R.id.item_small_text, "field 'number'", TextView.class);
        // The select control is bound as an ImageView, so the layout view with this id must be
        // one.
        contactHolder.contactSelectCheckBox = Utils.castView(Utils.findRequiredView(view, R.id.select_checkbox, "field 'contactSelectCheckBox'"), R.id.select_checkbox, "field 'contactSelectCheckBox'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
