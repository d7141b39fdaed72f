/*
 * Handles three settings switches, with Init choosing the case. 0 registers or deregisters through
 * the SettingsScreenActivity's registrationManager, 1 saves and applies the camera switch, and any
 * other value sends a call waiting change to a CallWaitingFragment. The first two cases act only
 * when buttonView.isPressed, so changes made from code rather than by touch are ignored there.
 * Registration state is read from the shared MultiRoleHolder instance.
 */
package app.settings

import android.content.SharedPreferences
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import app.analytics.AppLogger
import app.ads3.MultiRoleHolder
import com.galsavik.jse.mobile.ui.activity.SettingsScreenActivity
import com.galsavik.jse.ui.service.JseForegroundService

// Init:
// 0 = FixedLine
// 1 = DualCam
// else = CallWaiting
class SwitchCheckListener(
    val fragment: Fragment,
    val Init: Int
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (Init) {
            0 -> {
                val settingsFragment = fragment as SettingsFragment
                if (buttonView.isPressed) {
                    if (isChecked) {
                        // Turning on is ignored while already registered, while a registration or
                        // deregistration is running, or when appRegHandle is anything but -1.
                        if (MultiRoleHolder.getInstance().isAppRegStatus ||
                            MultiRoleHolder.getInstance().isDeRegInProgress ||
                            MultiRoleHolder.getInstance().isInProgress ||
                            MultiRoleHolder.getInstance().appRegHandle != -1
                        ) {
                            return
                        }
                        settingsFragment.isMfnSwitchOnOff = true
                        val activity = settingsFragment.requireActivity() as SettingsScreenActivity
                        AppLogger.getInstance()
                        activity.registrationManager.register()
                        MultiRoleHolder.getInstance().setSelectionMode("Enable")
                    } else {
                        // Turning off needs a handle other than -1 and no deregistration already
                        // in progress.
                        if (MultiRoleHolder.getInstance().appRegHandle == -1 ||
                            MultiRoleHolder.getInstance().isDeRegInProgress
                        ) {
                            return
                        }
                        settingsFragment.isMfnSwitchOnOff = true
                        MultiRoleHolder.getInstance().setSelectionMode("Disable")
                        val activity = settingsFragment.requireActivity() as SettingsScreenActivity
                        AppLogger.getInstance()
                        activity.registrationManager.deregister()
                    }
                    // This is reached only after a request was sent. The switch is hidden and a
                    // progress view shown in its place, and both views must be non-null.
                    settingsFragment.fixedLineSwitch!!.setVisibility(View.GONE)
                    settingsFragment.fixedLineProgress!!.setVisibility(View.VISIBLE)
                }
            }
            1 -> {
                val settingsFragment = fragment as SettingsFragment
                if (buttonView.isPressed) {
                    kotlin.collections.a_2.s(
                        MultiRoleHolder.getInstance().delegate as SharedPreferences,
                        "CameraEnableSwitch",
                        isChecked
                    )
                    // Turning on needs a camera display name: an empty name opens the device name
                    // dialog, and otherwise the camera service starts at once.
                    if (isChecked) {
                        if (MultiRoleHolder.getInstance().mobileCameraDisplayName.isEmpty()) {
                            settingsFragment.showDeviceNameDialog(true)
                        } else {
                            (settingsFragment.activity as SettingsScreenActivity).startCameraService()
                        }
                    } else {
                        val service: JseForegroundService? =
                            (settingsFragment.activity as SettingsScreenActivity).foregroundService
                        // foregroundService must be non-null when the switch is turned off, or the
                        // !! throws.
                        service!!.stopCallServices()
                    }
                }
            }
            else -> {
                val callWaitingFragment = fragment as CallWaitingFragment
                // Unlike the other cases, this runs on every change, pressed or not, so a
                // setChecked call from code also triggers requestCallWaiting.
                callWaitingFragment.callWaitingEnabled = isChecked
                callWaitingFragment.requestCallWaiting(1)
            }
        }
    }
}
