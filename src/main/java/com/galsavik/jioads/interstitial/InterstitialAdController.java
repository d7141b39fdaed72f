package com.galsavik.jioads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.galsavik.jioads.adinterfaces.AdErrorListener;
import com.galsavik.jioads.adinterfaces.JioAdError;
import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.cdnlogging.CdnLogPriority;
import com.galsavik.jioads.common.AdConfig;
import com.galsavik.jioads.common.AdConfig2;
import com.galsavik.jioads.common.AdContainer;
import com.galsavik.jioads.common.AdContainer2;
import com.galsavik.jioads.common.ImpressionTracker;
import com.galsavik.jioads.controller.AdViewController;
import com.galsavik.jioads.controller.ControllerMarker;
import com.galsavik.jioads.native_.renderer.NativeAdViewRenderer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The interstitial part of an ad view (AD_TYPE.INTERSTITIAL): it keeps the ad's markup and
 * settings from the response (prepared at once), shows it full screen in InterstitialActivity,
 * fires the impression (the activity fires the viewable one; a natively rendered ad's renderer
 * fires it after two seconds in view), and reports the render, clicks and the close to the ad
 * view. The JIO_DATA header may carry "im"/"vim" (the
 * impression URLs), "clk" (the click-through URL), "ctrk" (its click trackers) and "skd" (seconds
 * before the close button shows).
 */
public final class InterstitialAdController implements AdContainer {

    /** Viewable after this long in view. */
    private static final long VIEWABLE_MILLIS = 2000L;

    private static final Map<Integer, InterstitialAdController> SHOWN = new HashMap<>();
    private static int nextId = 1;

    public final AdConfig adConfig;
    public final AdErrorListener callback;
    public final AdConfig2 adViewHolder;
    public final ImpressionTracker impressionTracker = new ImpressionTracker();
    public NativeAdViewRenderer nativeAdViewRenderer;
    public AdContainer2 container;

    final int id;
    String adMarkup;
    String clickThroughUrl;
    String clickTrackers;
    int skipOffsetSeconds;
    InterstitialActivity activity;
    private InterstitialViewableTimer viewableTimer;

    public InterstitialAdController(ViewGroup parent, ControllerMarker callback, AdConfig adConfig, AdConfig2 adViewHolder) {
        this.adConfig = adConfig;
        this.callback = (AdErrorListener) callback;
        this.adViewHolder = adViewHolder;
        synchronized (SHOWN) {
            this.id = nextId++;
        }
    }

    public JioAdView getIJioAdView() {
        return adConfig.getAdView();
    }

    static InterstitialAdController forId(int id) {
        synchronized (SHOWN) {
            return SHOWN.get(id);
        }
    }

    @Override
    public void setParentContainer(AdContainer2 container) {
        this.container = container;
    }

    @Override
    public void onAdDataUpdate(String adResponse, Map<String, String> headers) {
        if (TextUtils.isEmpty(adResponse)) {
            JioAdError error = JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL);
            error.setErrorDescription("Interstitial response is empty");
            callback.onAdError(error, false, CdnLogPriority.LOW, "onAdDataUpdate", "InterstitialAdController", "", null);
            return;
        }
        adMarkup = adResponse;
        JSONObject jioData = impressionTracker.readHeaders(headers);
        clickThroughUrl = jioData != null ? jioData.optString("clk", null) : null;
        clickTrackers = jioData != null ? jioData.optString("ctrk", null) : null;
        skipOffsetSeconds = jioData != null ? jioData.optInt("skd", 0) : 0;
        callback.onAdDataReady();
    }

    @Override
    public void onShowAdView() {
        JioAdView view = getIJioAdView();
        if (view == null || adMarkup == null || activity != null) return;
        Context context = adConfig.getContext();
        synchronized (SHOWN) {
            SHOWN.put(id, this);
        }
        Intent intent = new Intent(context, InterstitialActivity.class);
        intent.putExtra(InterstitialActivity.EXTRA_AD_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The activity shows the ad: count the show, fire the impression, start the viewable timer. */
    void onShown(InterstitialActivity shownIn) {
        activity = shownIn;
        AdViewController controller = adConfig.getAdController();
        if (controller != null) {
            controller.incrementLocalShowAdCounter();
            controller.addFcapCount(null, "imp");
            controller.reportToServer(null, 0, 0, false);
        }
        impressionTracker.fireImpression(shownIn);
        callback.onAdRender();
        if (nativeAdViewRenderer != null) {
            viewableTimer = new InterstitialViewableTimer(this, VIEWABLE_MILLIS);
            viewableTimer.start();
        }
    }

    /** The activity has gone. */
    void onActivityClosed(boolean byCloseButton, boolean bySkipButton) {
        stopViewableImpressionTimer$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease();
        synchronized (SHOWN) {
            SHOWN.remove(id);
        }
        boolean wasShown = activity != null;
        activity = null;
        if (wasShown) {
            callback.onAdClosed(byCloseButton, bySkipButton);
        }
    }

    public void stopViewableImpressionTimer$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease() {
        if (viewableTimer != null) {
            viewableTimer.cancel();
            viewableTimer = null;
        }
    }

    @Override
    public void closeAd() {
        InterstitialActivity shown = activity;
        if (shown != null && !shown.isFinishing()) {
            shown.closeAd(false, false);
        }
    }

    @Override
    public void pauseAd() {
        if (activity != null) activity.pauseAd();
    }

    @Override
    public void resumeAd() {
        if (activity != null) activity.resumeAd();
    }

    @Override
    public void onDestroy() {
        closeAd();
        stopViewableImpressionTimer$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease();
        synchronized (SHOWN) {
            SHOWN.remove(id);
        }
        activity = null;
        adMarkup = null;
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", adConfig.getAdSpotId() + ": interstitial destroyed");
        }
    }
}
