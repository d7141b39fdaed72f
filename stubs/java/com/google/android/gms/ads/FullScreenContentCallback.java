package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's full-screen ad callback (an ad service, not
 * rebuilt here): what a full-screen ad reports; every callback does nothing unless overridden.
 */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
