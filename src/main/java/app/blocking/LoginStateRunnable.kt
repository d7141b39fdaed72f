/*
 * Runs one login-screen UI step, chosen by type, on whatever thread posts it. Types 0, 5 and the
 * default only hide the progress popup, and 0 and the default also disable the login button. Types
 * 1 and 2 show exactly one panel. Types 3 and 4 may start registration through the presenter,
 * depending on shared MultiRoleHolder state.
 */
package app.blocking

import android.view.View
import android.widget.Toast

import androidx.lifecycle.Lifecycle
import com.galsavik.jse.App
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.LoginActivity
import app.analytics.AppLogger
import app.ads3.MultiRoleHolder

class LoginStateRunnable(
    val activity: LoginActivity,
    val type: Int
) : Runnable {

    override fun run() {
        val activity = this.activity
        when (type) {
            0 -> {
                activity.disableLoginBtn()
                activity.progressPopup.hide()
            }

            1 -> {
                activity.progressPopup.hide()
                // Only the register panel stays visible; the airfiber, OTP and generate-OTP panels
                // are hidden.
                activity.bindingLogin.registerLayout.visibility = View.VISIBLE
                activity.bindingLogin.airfiberLayout.visibility = View.GONE
                activity.bindingLogin.otpLayout.visibility = View.GONE
                activity.bindingLogin.generateOtpLayout.visibility = View.GONE
            }

            2 -> {
                activity.progressPopup.hide()
                activity.bindingLogin.registerLayout.visibility = View.GONE
                activity.bindingLogin.airfiberLayout.visibility = View.GONE
                activity.bindingLogin.otpLayout.visibility = View.GONE
                // Mirror of type 1: only the generate-OTP panel is visible.
                activity.bindingLogin.generateOtpLayout.visibility = View.VISIBLE
            }

            3 -> {
                // Registration starts only when the app is not registered, no de-registration or
                // registration is under way and no handle is stored (-1); otherwise this is a no-op.
                if (!MultiRoleHolder.getInstance().isAppRegStatus()
                        && !MultiRoleHolder.getInstance().isDeRegInProgress()
                        && !MultiRoleHolder.getInstance().isInProgress()
                        && MultiRoleHolder.getInstance().getAppRegHandle() == -1
                    ) {
                    // The "Disable" selection mode never registers; it shows a toast and closes
                    // the screen instead.
                    if (MultiRoleHolder.getInstance().getSelectionMode() != "Disable") {
                        AppLogger.getInstance()
                        activity.localClassName
                        activity.presenter!!.register()
                        // Type 3 shows the popup without checking the lifecycle, unlike type 4.
                        activity.progressPopup.show()
                    } else {
                        // The toast uses the application context, so it can still show after
                        // finish() closes the activity.
                        Toast.makeText(
                            App.getAppContext(),
                            R.string.fixed_line_service_disable_reg,
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.finish()
                    }
                }
            }

            4 -> {
                // Same guard as type 3: not registered, no registration or de-registration under
                // way, and a stored handle of -1.
                if (!MultiRoleHolder.getInstance().isAppRegStatus()
                        && !MultiRoleHolder.getInstance().isDeRegInProgress()
                        && !MultiRoleHolder.getInstance().isInProgress()
                        && MultiRoleHolder.getInstance().getAppRegHandle() == -1
                    ) {
                    if (MultiRoleHolder.getInstance().getSelectionMode() != "Disable") {
                        AppLogger.getInstance()
                        activity.localClassName
                        activity.presenter!!.register()
                        // Below STARTED, for example in the background, the popup is skipped, but
                        // registration has already been requested.
                        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                            activity.progressPopup.show()
                        }
                    } else {
                        Toast.makeText(
                            App.getAppContext(),
                            R.string.fixed_line_service_disable_reg,
                            Toast.LENGTH_SHORT
                        ).show()
                        activity.finish()
                    }
                }
            }

            5 -> activity.progressPopup.hide()
            else -> {
                activity.disableLoginBtn()
                activity.progressPopup.hide()
            }
        }
    }
}
