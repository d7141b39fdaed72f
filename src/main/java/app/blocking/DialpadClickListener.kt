/*
 * Handles the header action button: type 0 forwards the click to the dial-pad button's own
 * handler, and any other type finishes the dialer activity.
 */
package app.blocking

import android.view.View

import com.galsavik.jse.mobile.ui.activity.DialerActivity

class DialpadClickListener(
    val activity: DialerActivity,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> activity.getDialerBinding().dialpadFab.performClick()
            else -> activity.finish()
        }
    }
}
