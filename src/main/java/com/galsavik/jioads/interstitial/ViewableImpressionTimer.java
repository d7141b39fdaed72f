/*
 * A one-second countdown that, when it finishes, handles a viewable impression for an interstitial
 * activity. Unless the activity's ad config reports DESTROYED, it builds a log message from the ad
 * spot id and the stored URL, and logs it when logging is on. It then passes the URL to the
 * activity's WebViewClickHandler, if one exists.
 */
package com.galsavik.jioads.interstitial;

import android.os.CountDownTimer;
import android.util.Log;

import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.common.AdConfig;
import app.util.GeneralUtils;

public final class ViewableImpressionTimer extends CountDownTimer {
    public final InterstitialActivity activity;
    public final String impressionUrl;

    public ViewableImpressionTimer(InterstitialActivity interstitialActivity, String url) {
        // Duration and interval are both 1000 ms, so onTick adds nothing and onFinish runs about
        // one second after start().
        super(1000L, 1000L);
        this.activity = interstitialActivity;
        this.impressionUrl = url;
    }

    @Override
    public void onFinish() {
        InterstitialActivity interstitialActivity = this.activity;
        AdConfig adConfig = interstitialActivity.adConfig;
        String adSpotId = null;
        // A null adConfig gives a null state, which is not DESTROYED, so the work still runs;
        // adSpotId then stays null and is appended as the text "null".
        if ((adConfig != null ? adConfig.getAdState() : null) != JioAdView.AdState.DESTROYED) {
            StringBuilder sb = new StringBuilder();
            AdConfig adConfig2 = interstitialActivity.adConfig;
            if (adConfig2 != null) {
                adSpotId = adConfig2.getAdSpotId();
            }
            String url = this.impressionUrl;
            String message = GeneralUtils.appendAndCheck(sb.append(adSpotId).append(": ViewableImpression fired successfully: "), url, "message");
            if (JioAds.Companion.getInstance().getLogLevel$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease() != JioAds.LogLevel.NONE) {
                Log.d("merc", message);
            }
            WebViewClickHandler webViewClickHandler = interstitialActivity.webViewClickHandler;
            if (webViewClickHandler != null) {
                webViewClickHandler.evaluateJs(url);
            }
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
