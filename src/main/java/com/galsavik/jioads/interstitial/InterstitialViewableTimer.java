/*
 * Counts down a given duration and, when it finishes, records a viewable impression for an
 * interstitial controller, provided its ad view is still live and visible. It then stops the
 * controller's viewable-impression timer. onTick does nothing, so the one-second interval has no
 * effect.
 */
package com.galsavik.jioads.interstitial;

import android.os.CountDownTimer;

import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.native_.renderer.NativeAdViewRenderer;

public final class InterstitialViewableTimer extends CountDownTimer {
    public final InterstitialAdController controller;

    public InterstitialViewableTimer(InterstitialAdController interstitialAdController, long durationMillis) {
        super(durationMillis, 1000L);
        this.controller = interstitialAdController;
    }

    @Override
    public void onFinish() {
        InterstitialAdController interstitialAdController = this.controller;
        // Visibility 0 is View.VISIBLE. INVISIBLE, GONE or a DESTROYED state end the method before
        // anything is fired or recorded.
        if (interstitialAdController.getIJioAdView().getAdState() == JioAdView.AdState.DESTROYED || interstitialAdController.getIJioAdView().getVisibility() != 0) {
            return;
        }
        NativeAdViewRenderer nativeAdViewRenderer = interstitialAdController.nativeAdViewRenderer;
        // The renderer may be null. The flag below is still set without a renderer, so the
        // impression counts as fired either way.
        if (nativeAdViewRenderer != null) {
            nativeAdViewRenderer.fireViewableImpressionTracker$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease();
        }
        interstitialAdController.impressionTracker.state.viewableImpressionFired = true;
        interstitialAdController.stopViewableImpressionTimer$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
