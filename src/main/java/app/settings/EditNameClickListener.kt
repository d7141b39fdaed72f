package app.settings

import android.app.Dialog
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ads3.MultiRoleHolder
import app.calllog2.ClickListener
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.fragment.FragmentTextWatcher

/**
 * Context 0 opens the device-name editor and any other value opens the share dialog.
 */
class EditNameClickListener(private val fragment: ContactsFragment, private val dashboardFragmentContext: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (dashboardFragmentContext) {
            0 -> {
                val d = Dialog((fragment.requireActivity()))
                d.setContentView(R.layout.edit_name_dialog)
                val dialogButtonOK = d.findViewById(R.id.dialogButtonOK) as TextView
                val text = d.findViewById(R.id.editname) as EditText

                // The stored name must be non-null or !! throws. An empty name falls back to
                // Build.MODEL.
                var deviceName = MultiRoleHolder.getInstance().mobileDeviceName!!
                if (deviceName.isEmpty()) {
                    deviceName = Build.MODEL
                }
                text.setText(deviceName)
                // Puts the cursor at the end of the prefilled name.
                text.setSelection(deviceName.length)

                dialogButtonOK.setOnClickListener(
                    ClickListener(
                        text, 2, d,                    fragment
                    )
                )
                val dialogButtonDismis = d.findViewById(R.id.dialogButtonDismis) as TextView
                dialogButtonDismis.setOnClickListener(DismissDialogListener(d,        fragment))

                text.addTextChangedListener(FragmentTextWatcher(fragment,1))
                // Non-cancelable, so back and outside taps don't close it. Closing goes through
                // the dialog's buttons.
                d.setCancelable(false)
                d.show()
            }

            else -> {
                fragment.showShareDialog()
            }
        }
    }
}
