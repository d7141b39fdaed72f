package com.jioads.mediation.partners;

/**
 * Plain stand-in for the ads SDK's Google mediation adapters (an ad service, not rebuilt here; the
 * app runs with Google ads disabled): what a mediation adapter reports its ad to.
 */
public interface JioMediationListener {
    void onAdClicked();

    void onAdRender();

    void onAdShown();

    void onAdDismissed(boolean isVideoCompleted, boolean isEligibleForReward);
}
