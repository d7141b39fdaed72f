/*
 * Runnable that calls one of two static InterstitialActivity handlers on the stored activity,
 * chosen by an index set at construction.
 */
package com.galsavik.jioads.interstitial;

public final class InterstitialTask implements Runnable {
    public final int caseIndex;
    public final InterstitialActivity activity;

    public InterstitialTask(InterstitialActivity interstitialActivity, int index) {
        this.caseIndex = index;
        this.activity = interstitialActivity;
    }

    @Override
    public final void run() {
        int index = this.caseIndex;
        InterstitialActivity interstitialActivity = this.activity;
        // Only index 0 selects the primary task; all other values run the secondary task.
        switch (index) {
            case 0:
                InterstitialActivity.handlePrimaryTask(interstitialActivity);
                return;
            default:
                InterstitialActivity.handleSecondaryTask(interstitialActivity);
                return;
        }
    }
}
