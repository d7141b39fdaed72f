/*
 * Keeps the dialer header in step with the dial-pad bottom sheet. Collapsed or hidden counts as
 * closed: the dial-pad button grows back, the title shows headerTitle, and the action button
 * becomes backspace, with its click forwarded to the dial-pad button. Any other state counts as
 * open: the button shrinks away, the title shows the dial-pad title, and the action button becomes
 * close, which finishes the activity.
 */
package app.blocking

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.DialerActivity

class DialerSheetCallback(val activity: DialerActivity) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val activity = this.activity
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> {
                activity.getDialerBinding().dialpadFab.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                activity.getDialerBinding().titleText.text = (activity.headerTitle)
                activity.getDialerBinding().actionButton.setImageResource(R.drawable.dialer_backspace)
                activity.getDialerBinding().actionButton.setOnClickListener(DialpadClickListener(activity, 0))
            }

            else -> {
                // Dragging and settling fall into this branch too, so the button starts shrinking
                // as soon as the sheet moves.
                activity.getDialerBinding().dialpadFab.animate().scaleX(0f).scaleY(0f).setDuration(100).start()
                activity.getDialerBinding().titleText.text = (activity.getString(R.string.dialpad_title))
                activity.getDialerBinding().actionButton.setImageResource(R.drawable.ic_close)
                activity.getDialerBinding().actionButton.setOnClickListener(DialpadClickListener(activity, 1))
            }
        }
    }

    /**
     * Slide offsets are ignored; only state changes update the header.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
