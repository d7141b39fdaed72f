/*
 * Submits the OTP when the keyboard's Done action fires while the activity's otpRequested flag is
 * false.
 */
package app.blocking

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.galsavik.jse.mobile.ui.activity.LoginActivity

class LoginEditorActionListener(val activity: LoginActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE && !activity.otpRequested) {
            activity.submitOtp()
        }
        // Returning false leaves the action unconsumed, so the keyboard's default Done handling
        // still runs.
        return false
    }
}
