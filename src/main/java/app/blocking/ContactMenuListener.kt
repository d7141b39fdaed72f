/*
 * Handles the popup menu on the contact detail screen. Block and unblock open a confirmation
 * dialog whose ContactBulkBlockCallback gets 0 for block or 1 for unblock. Edit hands the contact
 * to the system contact editor. The two delete actions run their deletion on Dispatchers.Default
 * and observe its LiveData with ContactDetailObserver, kind 4 for call logs and kind 3 for the
 * contact.
 */
package app.blocking

import android.content.Intent
import android.provider.ContactsContract
import android.view.MenuItem
import android.widget.PopupMenu
import androidx.lifecycle.MutableLiveData
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import app.AlertDialogBuilder
import calllog2.DeleteCallLogsAction
import app.contacts2.DeleteContactCoroutine
import entity.CallLogEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ContactMenuListener(val activity: ContactDetailActivity) : PopupMenu.OnMenuItemClickListener {

    @Override
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Every item returns true, including ids not listed here, so the click is always reported
        // as consumed.
        when (menuItem.getItemId()) {
            R.id.action_unblock_contact -> {
                val alertDialogBuilder = AlertDialogBuilder(activity);
                alertDialogBuilder.setUnblockStyle()
                val title = activity.getString(R.string.unblock_contact_title)
                val message = activity.getString(R.string.unblock_contact_text)
                alertDialogBuilder.setTitleAndMessage(title, message)
                val negativeButtonText = activity.getString(R.string.cancel_button)
                val positiveButtonText = activity.getString(R.string.unblock)
                alertDialogBuilder.setButtonTexts(negativeButtonText, positiveButtonText)
                alertDialogBuilder.listener = ContactBulkBlockCallback(activity, 1)
                alertDialogBuilder.showDialog(activity)
            }
            R.id.action_block_contact -> {
                val alertDialogBuilder = AlertDialogBuilder(activity);
                alertDialogBuilder.setBlockStyle()
                val title = activity.getString(R.string.block_contact_title)
                val message = activity.getString(R.string.block_contact_text)
                alertDialogBuilder.setTitleAndMessage(title, message)
                val negativeButtonText = activity.getString(R.string.cancel_button)
                val positiveButtonText = activity.getString(R.string.block)
                alertDialogBuilder.setButtonTexts(negativeButtonText, positiveButtonText)
                alertDialogBuilder.listener = ContactBulkBlockCallback(activity, 0)
                alertDialogBuilder.showDialog(activity)
            }
            R.id.action_edit -> {
                val contact = activity.contact;
                // Needs a loaded contact with a non-null id, or the !! throws before the intent is
                // built; the lookup URI combines that numeric id with the lookup key.
                val contactUri = ContactsContract.Contacts.getLookupUri(contact?.id!!.toLong(), contact?.lookupKey)
                val intent1 = Intent("android.intent.action.EDIT")
                    .setDataAndType(contactUri, "vnd.android.cursor.item/contact")
                    .putExtra("finishActivityOnSaveCompleted", true)
                // The editor's result comes back to the activity under request code 9797.
                activity.startActivityForResult(intent1, 9797)
            }
            R.id.action_delete_log -> {
                val callLogIds = ArrayList<String>()
                // A null callLogs list counts as empty, so the deletion then runs with no ids;
                // each id is passed on as a string.
                for (entry in activity.callLogs ?: emptyList<Any>()) {
                    callLogIds.add((entry as CallLogEntry).id.toString())
                }
                val callLogViewModel = activity.callLogViewModel
                val liveData = MutableLiveData<Int>()
                GlobalScope.launch(Dispatchers.Default) {
                    DeleteCallLogsAction(liveData, callLogViewModel, callLogIds)()
                }
                // Kind 4 sets CallLogFragment.needsReload and broadcasts a refresh once the
                // deletion posts a value.
                liveData.observe(activity, ContactDetailObserver(activity, 4))
            }
            R.id.action_delete -> {
                val contactViewModel = activity.contactViewModel
                // The contact must already be loaded, or the !! throws; kind 3 then shows a toast
                // and finishes the activity when the deletion reports back.
                val contact = activity.contact!!
                val liveData = MutableLiveData<Int>()
                GlobalScope.launch(Dispatchers.Default) {
                    DeleteContactCoroutine(liveData, contactViewModel, contact).execute()
                }
                liveData.observe(activity, ContactDetailObserver(activity, 3))
            }
        }
        return true
    }
}
