/*
 * Applies LiveData results to ContactDetailActivity, with kind choosing how the value is cast and
 * used. Kind 0 handles call logs, 1 a call-log contact lookup, 2 a loaded contact and 3 a finished
 * contact deletion. Any other kind, 4 after call logs are deleted, asks for a reload. Each branch
 * writes into the activity's fields and views or calls back into it.
 */
package app.blocking

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.galsavik.jse.data.model.CallLogContact
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import entity.CallLogEntry
import model.Contact
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.settings.CallLogFragment
import app.core.DispatchTask

class ContactDetailObserver(
    val activity: ContactDetailActivity,
    val kind: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val callLogs = value as List<CallLogEntry>
                activity.callLogs = callLogs
                if (callLogs.isEmpty()) {
                    activity.bindingContactDetail.layoutNoCallLog.visibility = View.VISIBLE
                    activity.bindingContactDetail.recent.visibility = View.GONE
                } else {
                    activity.callAdapter.setEntities(callLogs)
                    activity.bindingContactDetail.recent.visibility = View.VISIBLE
                    activity.bindingContactDetail.layoutNoCallLog.visibility = View.GONE
                    // Handler() binds to the calling thread's looper, which for a LiveData
                    // observer is the main thread, so the DispatchTask runs there 500 ms after the
                    // list is shown.
                    android.os.Handler().postDelayed(DispatchTask(activity, callLogs, 16), 500L)
                }
            }
            1 -> {
                val data = value as CallLogContact?
                if (data == null || data.contactId == null) {
                    activity.isUnknownNumber = true
                    activity.updateViews()
                } else {
                    activity.loadContact(data.contactId)
                }
            }
            2 -> {
                val contact = value as Contact?
                if (contact != null) {
                    activity.contact = contact
                    activity.isUnknownNumber = false
                    activity.updateFavoriteColors()
                    activity.updateViews()
                } else {
                    // With no contact found, loading falls back to a lookup by number.
                    activity.loadContactByNumber()
                }
            }
            3 -> {
                Toast.makeText(activity.baseContext, "Contact Deleted", Toast.LENGTH_SHORT).show()
                activity.finish()
            }
            else -> {
                // The static flag and the local Refresh broadcast both signal that call logs
                // changed.
                CallLogFragment.needsReload = true
                val broadcastManager = LocalBroadcastManager.getInstance(activity)
                val intent = Intent("ContactDetailActivity.Refresh")
                broadcastManager.sendBroadcast(intent)
            }
        }
    }
}
