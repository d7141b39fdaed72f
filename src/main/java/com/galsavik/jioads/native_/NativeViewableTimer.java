/*
 * Counts down a duration chosen by the caller. Then, if the native ad view is neither destroyed
 * nor hidden, it fires the renderer's viewable tracker, marks the impression tracked and stops the
 * controller's viewable-impression timer.
 */
package com.galsavik.jioads.native_;

import android.os.CountDownTimer;

import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.native_.renderer.NativeAdViewRenderer;

public final class NativeViewableTimer extends CountDownTimer {
    public final NativeAdController controller;

    public NativeViewableTimer(NativeAdController nativeAdController, long durationMillis) {
        super(durationMillis, 1000L);
        this.controller = nativeAdController;
    }

    @Override
    public void onFinish() {
        NativeAdController nativeAdController = this.controller;
        // A getVisibility() of 0 means View.VISIBLE. INVISIBLE or GONE return early and leave the
        // flag unset, so nothing is recorded.
        if (nativeAdController.jioAdView.getAdState() == JioAdView.AdState.DESTROYED || nativeAdController.jioAdView.getVisibility() != 0) {
            return;
        }
        NativeAdViewRenderer nativeAdViewRenderer = nativeAdController.nativeAdViewRenderer;
        if (nativeAdViewRenderer != null) {
            nativeAdViewRenderer.fireViewableImpressionTracker$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease();
        }
        // Set even when no renderer exists, so the impression counts as tracked whether or not a
        // tracker fired.
        nativeAdController.impressionTracker.state.viewableImpressionTracked = true;
        nativeAdController.stopViewableImpressionTimer$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease();
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
