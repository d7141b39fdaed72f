/*
 * Handles taps on contact rows for two list adapters, chosen by type. Type 0 toggles a contact in
 * a share adapter's selection map and marks its checkbox. Any other type toggles the contact in
 * the call-log adapter's selection list and reports the new count, or, outside selection mode,
 * opens the contact's detail screen. The owner and target are cast according to type, so whoever
 * creates this listener must pass the matching pair.
 */
package com.galsavik.jse.mobile.adapter

import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import app.calllog2.ContactAdapter2
import app.calllog2.ContactViewHolder
import model.Contact
import java.io.Serializable

class ContactClickListener(
    val owner: Any,
    val target: Any,
    val type: Int
): View.OnClickListener {
    override fun onClick(view: View) {
        when(type) {
            0 -> with (owner as ContactShareAdapter.ContactHolder) {
                val itemView = target as View
                // A row whose tag is not a Contact is ignored, so a tap on it changes nothing.
                if (itemView.tag is Contact) {
                    val tagContact = itemView.tag as Contact
                    val selectedContacts = adapter.selectedContacts
                    // Selection is keyed by contact id, so two contacts with the same id toggle
                    // one shared entry.
                    if (selectedContacts.containsKey(tagContact.id)) {
                        selectedContacts.remove(tagContact.id)
                        contactSelectCheckBox.isSelected = false
                    } else {
                        selectedContacts[tagContact.id] = tagContact
                        contactSelectCheckBox.isSelected = true
                    }
                }
            }
            else -> {
                val contactAdapter = owner as ContactAdapter2
                val holder = target as ContactViewHolder
                // The tag of the binding's root view holds the row's contact in both branches
                // below.
                if (contactAdapter.selectionMode) {
                    val contact = (holder.binding.root as ConstraintLayout).tag as Contact
                    val selectedItems = contactAdapter.selectedItems
                    if (selectedItems.contains(contact)) {
                        selectedItems.remove(contact)
                        // The count is reported after the change: adding to a list of 2 reports 3.
                        contactAdapter.callListener.onSelectionCountChanged(selectedItems.size)
                        holder.binding.leadingImage.isSelected = false
                    } else {
                        selectedItems.add(contact)
                        contactAdapter.callListener.onSelectionCountChanged(selectedItems.size)
                        holder.binding.leadingImage.isSelected = true
                    }
                } else {
                    val contact = (holder.binding.root as ConstraintLayout).tag as Contact
                    val intent = Intent(holder.itemView.context, ContactDetailActivity::class.java)
                    // Only the first phone number goes to the detail screen, as a Serializable
                    // extra, next to the contact id.
                    intent.putExtra("number", contact.phoneNumbers[0] as Serializable)
                    intent.putExtra("contactId", contact.id)
                    (holder.binding.root as ConstraintLayout).context.startActivity(intent)
                }
            }
        }
    }
}
