package app.settings

import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent

// Consumes every key; back closes the dialog.
class DialogBackKeyListener(private val dialog: Dialog) : DialogInterface.OnKeyListener {
    override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK && dialog.isShowing) {
            dialog.dismiss()
        }
        // True is returned for back as well, so the dialog's default handling of that key never
        // runs.
        return true
    }
}
