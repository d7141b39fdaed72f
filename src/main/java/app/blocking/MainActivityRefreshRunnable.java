/*
 * Runnable that re-runs MainActivity's service status check; variant 0 checks every time, while
 * any other variant checks only when the activity's window is shown.
 */
package app.blocking;

import com.galsavik.jse.mobile.ui.activity.MainActivity;

public final class MainActivityRefreshRunnable implements Runnable {
    public final int variant;
    public final MainActivity activity;

    public MainActivityRefreshRunnable(MainActivity activity, int i) {
        this.variant = i;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int i = this.variant;
        MainActivity mainactivity = this.activity;
        switch (i) {
            case 0: {
                mainactivity.checkServiceStatus();
                break;
            }
            default: {
                // Skips the check while the decor view is not visible on screen.
                if (!mainactivity.getWindow().getDecorView().isShown()) break;
                mainactivity.checkServiceStatus();
            }
        }
    }
}
