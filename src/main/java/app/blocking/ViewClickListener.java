/*
 * Forwards clicks that pass the DebouncedClickListener base to MainActivity: clickType 0 calls
 * fabRightClick, and every other value, negatives included, calls fabcomposeClick.
 */
package app.blocking;

import android.view.View;

import app.ui.DebouncedClickListener;

import com.galsavik.jse.mobile.ui.activity.MainActivity;

public final class ViewClickListener extends DebouncedClickListener {
    public final int clickType; // 0 for the right FAB, anything else for compose
    public final MainActivity activity;

    public ViewClickListener(MainActivity activity, int clickType) {
        this.clickType = clickType;
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        if (clickType == 0) {
            activity.fabRightClick();
        } else {
            activity.fabcomposeClick();
        }
    }
}
