/*
 * Runnable that puts the R.string.ont_already_oncall text into MainActivity's network status view
 * and makes the view visible; unlike type 0 of UiUpdateTask, it never hides it.
 */
package com.galsavik.jse.mobile.ui.activity;

import android.view.View;

import com.galsavik.jse.R;

public final class NetworkStatusUpdater implements Runnable {

    public final MainActivity activity;

    public NetworkStatusUpdater(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final MainActivity activity = this.activity;
        activity.mNetworkStatus.setText(R.string.ont_already_oncall);
        activity.mNetworkStatus.setVisibility(View.VISIBLE);
    }
}
