package app.calllog2

import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import androidx.work.c_2
import app.binding.CallLogItemBinding
import com.galsavik.jse.data.model.CallLogContact
import entity.CallLogEntry

/**
 * Shows the address-book contact found for a recents row (ContactViewModel.openContactActions):
 * its name and photo, or its initials, and keeps it as the name view's tag for the row's call
 * buttons and detail screen. A number with no contact keeps the row as it is.
 */
class ContactNameBinder(
    val itemBinding: CallLogItemBinding,
    val call: CallLogEntry,
    val adapter: CallLogAdapter
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val contact = value as CallLogContact? ?: return
        // The row may have been rebound to another call while the lookup ran.
        if (itemBinding.root.tag !== call || contact.name == null) {
            return
        }
        call.name = contact.name
        itemBinding.name.text = contact.name
        itemBinding.name.tag = contact
        if (contact.photoUri != null) {
            itemBinding.profileImage.setImageURI(Uri.parse(contact.photoUri))
            itemBinding.textProfile.visibility = View.GONE
        } else {
            itemBinding.textProfile.text = c_2.m(contact.name)
            itemBinding.textProfile.visibility = View.VISIBLE
        }
    }
}
