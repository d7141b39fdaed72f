package app.settings

import android.app.Dialog
import android.view.View

class ShareOptionClickListener(private val fragment: ContactsFragment, private val dialog: Dialog, private val dashboardFragmentContext: Int) :
    View.OnClickListener{
    override fun onClick(v: View?) {
        // Context 0 shares as plain text and any other value as a vCard. The dialog closes after
        // either share.
        when (dashboardFragmentContext) {
            0 -> {
                fragment.shareVcard("text/plain")
                dialog.dismiss()
            }

            else -> {
                fragment.shareVcard("text/x-vcard")
                dialog.dismiss()
            }
        }
    }
}
