/*
 * Runs a once-a-second countdown for one of two screens, and the constructor used sets both its
 * length and type. On the login screen it counts down 180 seconds as mm:ss, then hides the timer
 * and shows the resend-OTP control. On the outgoing-call screen it waits 20 seconds with no
 * display, then ends any active call and closes the screen.
 */
package app.blocking

import android.os.CountDownTimer
import android.view.View

import com.galsavik.jse.mobile.ui.activity.LoginActivity
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import app.analytics.AppLogger

class ActivityCountdownTimer : CountDownTimer {

    /**
     * 0 for the login screen and 1 for the outgoing-call screen; only the constructors set it, so
     * the casts in onTick and onFinish always match the activity passed in.
     */
    val type: Int
    val activity: BaseActivity

    constructor(activity: LoginActivity) : super(180000L, 1000) {
        type = 0
        this.activity = activity
    }

    constructor(activity: OutgoingCallingActivity) : super(20000L, 1000) {
        type = 1
        this.activity = activity
    }

    /**
     * Only the login type reacts to ticks; the call type does nothing until onFinish.
     */
    override fun onTick(millisUntilFinished: Long) {
        when (type) {
            0 -> {
                val minutes = millisUntilFinished / 60000

                // Integer division truncates, so 125000 ms left gives minutes 2 and seconds 125 %
                // 60 = 5, shown as "02:05".
                val seconds = millisUntilFinished / 1000 % 60

                val timeLeftFormatted = java.lang.String.format("%02d:%02d", minutes, seconds)
                (activity as LoginActivity).bindingLogin.timer.text = (timeLeftFormatted)
                (activity as LoginActivity).bindingLogin.timer.visibility = (View.VISIBLE)
                (activity as LoginActivity).bindingLogin.resendOtp.visibility = (View.GONE)
            }

            else -> {
            }
        }
    }

    override fun onFinish() {
        when (type) {
            0 -> {
                (activity as LoginActivity).bindingLogin.timer.visibility = (View.GONE)
                (activity as LoginActivity).bindingLogin.resendOtp.visibility = (View.VISIBLE)
            }

            else -> {
                AppLogger.getInstance()
                // The call is ended only if one is still active, but the screen is closed in
                // either case.
                if ((activity as OutgoingCallingActivity).activeCall != null) {
                    AppLogger.getInstance()
                    activity.endCall()
                }
                activity.closeScreen()
            }
        }
    }

}
