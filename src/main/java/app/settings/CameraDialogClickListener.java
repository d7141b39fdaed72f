/*
 * Closes the camera display name dialog. If a camera display name exists and mode is true, it
 * tells SettingsScreenActivity that the name is ready. If no name exists, it turns the camera
 * option off: it passes false under "CameraEnableSwitch" to a_2.s and unchecks the fragment's
 * camera switch.
 */
package app.settings;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import app.ads3.MultiRoleHolder;

import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity;

public final class CameraDialogClickListener implements View.OnClickListener
{
    public final SettingsFragment fragment;
    public final Dialog dialog;
    public final boolean mode;

    public CameraDialogClickListener(SettingsFragment fragment0, Dialog dialog0, boolean mode)
    {
        this.fragment = fragment0;
        this.dialog = dialog0;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (!MultiRoleHolder.getInstance().getMobileCameraDisplayName().isEmpty()) {
            if (mode) {
                ((SettingsScreenActivity) fragment.getActivity()).onCameraDisplayNameReady();
            }
        } else {
            kotlin.collections.a_2.s((SharedPreferences) MultiRoleHolder.getInstance().preferences, "CameraEnableSwitch", false);
            fragment.cameraSwitch.setChecked(false);
        }
    }
}
