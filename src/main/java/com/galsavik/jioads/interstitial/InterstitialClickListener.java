/*
 * A single click-listener class serves three InterstitialActivity handlers. The index given at
 * construction picks which static handler receives the stored activity and the clicked view.
 */
package com.galsavik.jioads.interstitial;

import android.view.View;

public final class InterstitialClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final InterstitialActivity activity;

    public InterstitialClickListener(InterstitialActivity interstitialActivity, int index) {
        this.caseIndex = index;
        this.activity = interstitialActivity;
    }

    @Override
    public final void onClick(View view) {
        int index = this.caseIndex;
        InterstitialActivity interstitialActivity = this.activity;
        // 0 and 1 pick the first two handlers; any other index, such as 2 or -1, falls through to
        // the tertiary handler.
        switch (index) {
            case 0:
                InterstitialActivity.onPrimaryViewClick(interstitialActivity, view);
                return;
            case 1:
                InterstitialActivity.onSecondaryViewClick(interstitialActivity, view);
                return;
            default:
                InterstitialActivity.onTertiaryViewClick(interstitialActivity, view);
                return;
        }
    }
}
