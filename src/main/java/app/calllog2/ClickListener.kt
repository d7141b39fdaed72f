package app.calllog2

import android.app.Dialog
import android.view.View
import android.widget.EditText
import app.ads3.MultiRoleHolder
import app.settings.ContactsFragment

/**
 * Shared click handler; kind picks the behaviour and what target, arg and extra hold.
 * Kind 2: the OK button of the device-name dialog of the contacts tab (target the name field, arg
 * the dialog, extra the fragment): a non-empty name is stored, the dialog closes and the profile
 * header shows the name.
 */
class ClickListener(val target: Any, val kind: Int, val arg: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                val name = (target as EditText).text.toString().trim()
                // An empty name stores nothing and leaves the dialog open.
                if (name.isNotEmpty()) {
                    MultiRoleHolder.getInstance().setMobileDeviceName(name)
                    (arg as Dialog).dismiss()
                    (extra as ContactsFragment).updateProfileHeader()
                }
            }
        }
    }
}
