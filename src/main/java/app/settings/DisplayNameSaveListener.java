/*
 * Passes the typed camera display name under "MobleCameraDisplayName" to a_2.r, closes the dialog
 * and refreshes the fragment's device name. When mode is true, it also tells
 * SettingsScreenActivity that the camera display name is ready, the same call that
 * CameraDialogClickListener makes.
 */
package app.settings;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import app.ads3.MultiRoleHolder;

import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity;

public final class DisplayNameSaveListener implements View.OnClickListener
{
    public final Dialog dialog;

    public final boolean mode;

    public final EditText nameEditText;


    public final SettingsFragment fragment;
    public DisplayNameSaveListener(SettingsFragment fragment, EditText editText, Dialog dialog0, boolean mode)
    {
        this.fragment = fragment;
        nameEditText = editText;
        dialog = dialog0;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        String name = nameEditText.getText().toString();
        // An empty name does nothing at all: the dialog stays open and neither the activity nor
        // the fragment is told.
        if (name != null && !name.equals("")) {
            kotlin.collections.a_2.r((SharedPreferences) MultiRoleHolder.getInstance().preferences, "MobleCameraDisplayName", name);
            dialog.dismiss();
            if (mode) {
                ((SettingsScreenActivity) fragment.getActivity()).onCameraDisplayNameReady();
            }
            fragment.refreshDeviceName();
        }
    }
}
