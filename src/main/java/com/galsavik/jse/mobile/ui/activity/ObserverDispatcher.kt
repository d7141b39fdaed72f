/*
 * Forwards each LiveData change to a helper chosen by kind, which casts both the target and the
 * value. A mismatched pairing therefore fails with ClassCastException on the first change, not at
 * construction. The helpers write into the target's views or model: a badge count, a contact list,
 * a caller's name and image, or the first entry of an outgoing call list, which is then pushed to
 * the foreground service.
 */
package com.galsavik.jse.mobile.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.galsavik.jse.R
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import com.galsavik.jse.util.mediaIntegration.model.CallData
import model.Contact
import app.settings.ContactListShareFragment

// One observer class shared by several screens; kind selects which target it serves.
class ObserverDispatcher(val target: Any, val kind: Int) : Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // Kind 0 expects a list for MainActivity, 1 a List<Contact> for ContactListShareFragment,
        // 2 a Contact? for CallData, and any other kind a Contact? for OutgoingCallingActivity.
        when (kind) {
            // A null value fails this cast, since List<*> is non-null.
            0 -> showLogBadge(value as List<*>)
            // The cast is unchecked, so element types are only checked when the contacts are used.
            1 -> showContacts(value as List<Contact>)
            2 -> fillCallData(value as Contact?)
            else -> updateOutgoingCall(value as Contact?)
        }
    }

    private fun showLogBadge(areCalls: List<*>) {
        val mainActivity = target as MainActivity
        // An empty list leaves any existing badge as it was; otherwise the badge shows the list
        // size, so three entries show 3.
        if (areCalls.isNotEmpty()) {
            mainActivity.navigation.getOrCreateBadge(R.id.navigation_log).number = areCalls.size
        }
    }

    private fun showContacts(contactList: List<Contact>) {
        val frag = target as ContactListShareFragment
        // The fragment's own list is cleared and refilled so it matches what the adapter is given.
        frag.contacts.clear()
        frag.contacts.addAll(contactList)
        frag.adapter.setContacts(contactList)
        (frag.binding.textProfile as ProgressBar).visibility = View.INVISIBLE
        (frag.binding.photo as ImageView).visibility = View.VISIBLE
    }

    private fun fillCallData(contact: Contact?) {
        val callData = target as CallData
        // A null contact leaves the existing name and image unchanged.
        if (contact != null) {
            callData.setmCallName(contact.name)
            callData.setmContactImage(contact.image)
        }
    }

    private fun updateOutgoingCall(contactData: Contact?) {
        val callingActivity = target as OutgoingCallingActivity
        val list = callingActivity.callList
        if (contactData != null) {
            // Only entry 0 is updated, so callList must hold at least one call or this throws
            // IndexOutOfBoundsException.
            list[0].setmCallName(contactData.name)
            list[0].setmContactImage(contactData.image)
        }
        // The caller info is refreshed even for a null contact, showing whatever entry 0 already
        // holds.
        callingActivity.updateRemoteCallerInfo(list[0])
        // The call list and timer reach the foreground service only while it is set on the
        // activity.
        if (callingActivity.foregroundService != null) {
            callingActivity.foregroundService!!.updateCallDataList(list)
            callingActivity.foregroundService!!.startCallTimer()
        }
    }
}
