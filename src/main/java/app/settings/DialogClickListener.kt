package app.settings

import android.Manifest
import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import app.listener.ActionListener

/**
 * Button listener of the app's small dialogs; kind picks the dialog and target is what it acts on.
 * 0: the permission popup's Next asks for the permissions the fragment listed (request 1111);
 * 1: the location popup's Next asks for location (request 3322); both results go to
 * PermissionActivity.onRequestPermissionsResult. 6: the "select an SMS" notice's OK closes it;
 * 7: the remove-participant dialog's Cancel closes it.
 */
class DialogClickListener(val target: Any?, val kind: Int) : ActionListener, DialogInterface.OnClickListener {

    constructor(kind: Int) : this(null, kind)

    override fun onPositiveClick() {
        when (kind) {
            0 -> {
                val fragment = target as PermissionFragment
                ActivityCompat.requestPermissions(
                    fragment.requireActivity(),
                    fragment.pendingItems.map { it as String }.toTypedArray(),
                    1111
                )
            }
            1 -> {
                val fragment = target as PermissionFragment
                ActivityCompat.requestPermissions(
                    fragment.requireActivity(),
                    arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                    3322
                )
            }
        }
    }

    override fun onNegativeClick() {}

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
