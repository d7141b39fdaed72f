/*
 * A one-second countdown that, at its end, handles a native ad's viewable impression unless the ad
 * view is DESTROYED. It logs the ad spot id and stored URL when logging is on, then hands the URL
 * to the controller's WebViewClickHandler, if one exists.
 */
package com.galsavik.jioads.native_;

import android.os.CountDownTimer;
import android.util.Log;

import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.interstitial.WebViewClickHandler;
import app.util.GeneralUtils;

public final class NativeViewableImpressionTimer extends CountDownTimer {
    public final NativeAdController controller;
    public final String impressionUrl;

    public NativeViewableImpressionTimer(NativeAdController nativeAdController, String url) {
        // Equal duration and interval mean a single finish about one second after start(), with
        // onTick left empty.
        super(1000L, 1000L);
        this.controller = nativeAdController;
        this.impressionUrl = url;
    }

    @Override
    public void onFinish() {
        NativeAdController nativeAdController = this.controller;
        if (nativeAdController.jioAdView.getAdState() != JioAdView.AdState.DESTROYED) {
            String url = this.impressionUrl;
            String message = GeneralUtils.appendAndCheck(new StringBuilder().append(nativeAdController.jioAdView.getAdSpotId()).append(": ViewableImpression fired successfully: "), url, "message");
            // The message goes to tag "merc" at debug level. LogLevel NONE suppresses only the
            // log; the URL is still handed to the handler below.
            if (JioAds.Companion.getInstance().getLogLevel$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease() != JioAds.LogLevel.NONE) {
                Log.d("merc", message);
            }
            WebViewClickHandler webViewClickHandler = nativeAdController.webViewClickHandler;
            if (webViewClickHandler != null) {
                webViewClickHandler.evaluateJs(url);
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
