/*
 * Reacts to Play Core install-state callbacks for MainActivity. A DOWNLOADED status asks the
 * activity to show its update snackbar. An INSTALLED status unregisters the activity's
 * updateListener from its appUpdateManager, and is skipped when that manager is null. The listener
 * removed is the activity's field, not this object, so these callbacks stop only when that field
 * holds this listener.
 */
package app.blocking;

import app.analytics.AppLogger;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.galsavik.jse.mobile.ui.activity.MainActivity;

/**
 * Listener for Google Play Core update state changes.
 */
public final class AppUpdateStateListener implements InstallStateUpdatedListener {

    public final MainActivity activity;

    public AppUpdateStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            if (activity.appUpdateManager != null) {
                activity.appUpdateManager.unregisterListener(activity.updateListener);
            }
        } else {
            AppLogger.getInstance();
            state.installStatus();
        }
    }
}
