/*
 * Runs one of two confirmation flows, chosen by which constructor built it. The MainActivity form
 * sets kind 0 and works with a dialog that has a check box. The ContactsFragment form sets kind 1
 * and works with a set of selected contacts. Both y4.ActionListener callbacks branch on kind and
 * cast arg and host back to what that constructor stored. In kind 0 both callbacks record the
 * check box before showing the dialog again. In kind 1, onIdle deletes the contacts in the
 * background, while runAction clears the selection.
 */
package app.blocking

import android.content.Intent
import android.net.Uri
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.MainActivity
import app.AlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.binding.DialogCheckBinding
import app.settings.ContactsDataObserver
import app.settings.ContactsFragment
import app.ads3.MultiRoleHolder
import app.contacts2.DeleteContactsCoroutine
import model.Contact

class ActionRunner : y4.ActionListener {
    val kind: Int
    val arg: Any
    val host: Any

    constructor(activity: MainActivity, alertDialogBuilder: AlertDialogBuilder) {
        kind = 0
        arg = activity
        host = alertDialogBuilder
    }

    override fun onIdle() {
        when (kind) {
            0 -> {
                val alertDialogBuilder = host as AlertDialogBuilder
                val checkBinding = alertDialogBuilder.binding as DialogCheckBinding
                if (checkBinding.checkBox.isChecked) {
                    // The a_2.s call, with the key and true, happens only when the box is checked;
                    // an unchecked box leaves the preference as it was.
                    kotlin.collections.a_2.s(MultiRoleHolder.getInstance().prefs as SharedPreferences, "JioCallInstall", true)
                }
                alertDialogBuilder.show()
            }
            else -> {
                val fragment = host as ContactsFragment
                val viewModel = fragment.contactViewModel
                // The set is turned into a new list before the background job starts, so the
                // coroutine works on its own snapshot of the selection.
                val contactIds = (arg as HashSet<Contact>).toList()
                val liveData = MutableLiveData<Int>()
                GlobalScope.launch(Dispatchers.Default) {
                    DeleteContactsCoroutine(liveData, viewModel, contactIds).execute()
                }
                // The fragment is the lifecycle owner, so the ContactsDataObserver is bound to the
                // fragment's lifecycle rather than the activity's.
                liveData.observe(fragment, ContactsDataObserver(fragment, 2))
                fragment.selectAllPending = false
            }
        }
    }

    override fun runAction() {
        when (kind) {
            0 -> {
                val alertDialogBuilder = host as AlertDialogBuilder
                val checkBinding = alertDialogBuilder.binding as DialogCheckBinding
                if (checkBinding.checkBox.isChecked) {
                    kotlin.collections.a_2.s(MultiRoleHolder.getInstance().prefs as SharedPreferences, "JioCallInstall", true)
                }
                // A launch failure is printed and swallowed, so the dialog below is still shown.
                try {
                    val usage = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:com.galsavik.join"));
                    (arg as MainActivity).startActivity(usage)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                alertDialogBuilder.show()
            }
            else -> {
                val fragment = host as ContactsFragment
                val adapter = fragment.mContactsAdapter
                adapter.selectedItems.clear()
                adapter.notifyDataSetChanged()
                fragment.selectAllState = false
                fragment.selectAllItem?.setIcon(R.drawable.ic_selectall_unfilled)
                val selectionListener = fragment.callback
                // The title is reset to 0 only when the fragment has a callback, and that callback
                // must then be a MainActivity or the cast throws.
                if (selectionListener != null) {
                    (selectionListener as MainActivity).updateActionBarTitle(0)
                }
            }
        }
    }

    constructor(fragment: ContactsFragment, contactIds: HashSet<*>) {
        kind = 1
        host = fragment
        arg = contactIds
    }
}
