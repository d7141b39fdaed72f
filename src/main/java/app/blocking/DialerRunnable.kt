package app.blocking

import com.galsavik.jse.mobile.ui.activity.DialerActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Runs a dialer step after the picked row's number has gone into the dialpad: kind 1 opens the
 * dialpad sheet to show it; any other kind closes the search results.
 */
class DialerRunnable(val activity: DialerActivity, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> BottomSheetBehavior.from(activity.getDialerBinding().dialpadSheet).state = BottomSheetBehavior.STATE_EXPANDED
            else -> activity.getDialerBinding().contactsPanel.visibility = android.view.View.GONE
        }
    }
}
