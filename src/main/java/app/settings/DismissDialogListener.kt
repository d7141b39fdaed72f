package app.settings

import android.app.Dialog
import android.view.View
import app.ads3.MultiRoleHolder
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity

class DismissDialogListener(private val dialog: Dialog, private val fragment: ContactsFragment) :
    View.OnClickListener {
    // Always false, so the screen refresh below is never reached.
    val pendingAction = false
    override fun onClick(view: View?) {
        // The dialog is dismissed before any check, so it closes even when the stored name is
        // empty.
        dialog.dismiss()
        val displayName = MultiRoleHolder.getInstance().mobileDeviceName
        // The name is read only to gate the refresh below. Dismissal does not depend on it.
        if (displayName.isNotEmpty()) {
            if (pendingAction) {
                (fragment.activity as SettingsScreenActivity).refreshScreen()
            }
        }
    }
}
