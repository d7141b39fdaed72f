package com.galsavik.jioads.native_;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.galsavik.jioads.adinterfaces.AdErrorListener;
import com.galsavik.jioads.adinterfaces.JioAdError;
import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.cdnlogging.CdnLogPriority;
import com.galsavik.jioads.common.AdConfig;
import com.galsavik.jioads.common.AdConfig2;
import com.galsavik.jioads.common.AdContainer;
import com.galsavik.jioads.common.AdContainer2;
import com.galsavik.jioads.common.AdTrackingRequest;
import com.galsavik.jioads.common.ImpressionTracker;
import com.galsavik.jioads.controller.AdViewController;
import com.galsavik.jioads.controller.ControllerMarker;
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState;
import com.galsavik.jioads.interstitial.InterstitialEventListener;
import com.galsavik.jioads.interstitial.WebViewClickHandler;
import com.galsavik.jioads.native_.renderer.NativeAdViewRenderer;
import com.galsavik.jioads.native_.utils.NativeRefreshTimer;

import com.google.android.gms.ads.AdRequest;
import com.jioads.mediation.partners.GooglePlayServicesBanner;

import app.core.DispatchTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The in-layout part of an ad view (native, HTML, banner and display types): the ad's HTML is
 * shown in a WebView inside the ad view itself, its impression fires when shown and its viewable
 * impressions a second later, link clicks open through WebViewClickHandler, and a banner with a
 * refresh interval fetches its next ad when the interval ends.
 */
public final class NativeAdController implements AdContainer, InterstitialEventListener {

    public final JioAdView jioAdView;
    public final AdConfig adConfig;
    public final AdErrorListener callback;
    public final AdConfig2 adViewHolder;
    public final ImpressionTracker impressionTracker = new ImpressionTracker();
    public NativeAdViewRenderer nativeAdViewRenderer;
    public WebViewClickHandler webViewClickHandler;
    private AdContainer2 container;
    private String adMarkup;
    private String clickTrackers;
    private NativeRefreshTimer refreshTimer;
    private NativeViewableTimer viewableTimer;
    private WebView adWebView;
    /** The parsed VAST data of a custom native ad, when the ad is one. */
    public AdRequestState customAdData;

    public NativeAdController(ViewGroup parent, ControllerMarker callback, AdConfig adConfig, AdConfig2 adViewHolder) {
        this.adConfig = adConfig;
        this.jioAdView = adConfig.getAdView();
        this.callback = (AdErrorListener) callback;
        this.adViewHolder = adViewHolder;
    }

    @Override
    public void setParentContainer(AdContainer2 container) {
        this.container = container;
    }

    @Override
    public void onAdDataUpdate(String adResponse, Map<String, String> headers) {
        if (TextUtils.isEmpty(adResponse)) {
            JioAdError error = JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL);
            error.setErrorDescription("Ad response is empty");
            callback.onAdError(error, false, CdnLogPriority.LOW, "onAdDataUpdate", "NativeAdController", "", null);
            return;
        }
        adMarkup = adResponse;
        JSONObject jioData = impressionTracker.readHeaders(headers);
        clickTrackers = jioData != null ? jioData.optString("ctrk", null) : null;
        callback.onAdDataReady();
    }

    /**
     * A mediation answer: its entries are tried in order. Google's banner entry goes to the
     * partner's adapter (DispatchTask 25 loads it) unless the app turned Google Play services off;
     * an entry with no adapter here is passed over, and none left is a no-fill.
     */
    @Override
    public void onCacheMediationAd(JSONObject mediationObject, String responseBody, Map<String, String> headers) {
        JSONArray entries = adConfig.getAdController().getPlayableAdArray().getSecond();
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null && "GooglePlayServicesBanner".equals(entry.optString("network_name"))
                    && !JioAds.getInstance().isGooglePlayServiceDisabled()) {
                new Handler(Looper.getMainLooper()).post(new DispatchTask(new GooglePlayServicesBanner(), new AdRequest.Builder().build(), 25));
                return;
            }
        }
        JioAdError error = JioAdError.createError(JioAdError.JioAdErrorType.ERROR_NOFILL);
        error.setErrorDescription("No mediation partner available");
        callback.onAdError(error, false, CdnLogPriority.LOW, "onCacheMediationAd", "NativeAdController", "", null);
    }

    @Override
    public void onShowAdView() {
        if (adMarkup == null || jioAdView == null || container == null) return;
        Context context = jioAdView.getContext();
        container.removeAllViews();
        destroyWebView();
        WebView webView = new WebView(context);
        adWebView = webView;
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (container.getParent() == null) {
            ViewGroup parent = adConfig.getParentContainer();
            if (parent != null) parent.addView(container);
        }
        webViewClickHandler = new WebViewClickHandler(context, webView, this, adConfig);
        webViewClickHandler.loadHtml(adMarkup);

        AdViewController controller = adConfig.getAdController();
        if (controller != null) {
            controller.incrementLocalShowAdCounter();
            controller.addFcapCount(null, "imp");
            controller.reportToServer(null, 0, 0, false);
        }
        impressionTracker.fireImpression(context);
        for (String url : impressionTracker.viewableImpressionUrls) {
            new NativeViewableImpressionTimer(this, url).start();
        }
        if (nativeAdViewRenderer != null) {
            viewableTimer = new NativeViewableTimer(this, 1000L);
            viewableTimer.start();
        }
        callback.onAdRender();
        startRefresh();
    }

    /**
     * The parsed VAST data of a custom native ad (a native video ad the publisher lays out itself):
     * kept with its response headers, and the ad is ready.
     */
    public void prepareCustomAdData(AdRequestState adData, Map<String, String> headers) {
        customAdData = adData;
        JSONObject jioData = impressionTracker.readHeaders(headers);
        clickTrackers = jioData != null ? jioData.optString("ctrk", null) : null;
        callback.onAdDataReady();
    }

    private void startRefresh() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
        long refresh = jioAdView.refreshMillis;
        if (refresh <= 0) return;
        Handler handler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == 1 && jioAdView.getAdState() != JioAdView.AdState.DESTROYED) {
                jioAdView.setMAdState(JioAdView.AdState.NOT_REQUESTED);
                jioAdView.cacheAd();
                jioAdView.loadAd();
            }
            return true;
        });
        refreshTimer = new NativeRefreshTimer(adConfig.getAdSpotId(), refresh, handler);
        refreshTimer.start();
    }

    public void stopViewableImpressionTimer$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease() {
        if (viewableTimer != null) {
            viewableTimer.cancel();
            viewableTimer = null;
        }
    }

    @Override
    public void closeAd() {
        boolean shown = container != null && container.getChildCount() > 0;
        stopTimers();
        if (container != null) container.removeAllViews();
        destroyWebView();
        if (shown) callback.onAdClosed(true, false);
    }

    @Override
    public void onDestroy() {
        stopTimers();
        if (container != null) container.removeAllViews();
        destroyWebView();
        adMarkup = null;
        webViewClickHandler = null;
    }

    private void destroyWebView() {
        if (adWebView != null) {
            adWebView.destroy();
            adWebView = null;
        }
    }

    private void stopTimers() {
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
        stopViewableImpressionTimer$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease();
    }

    // ---- clicks inside the ad's page ------------------------------------------------------------

    @Override
    public void onAdClicked(String url) {
        if (TextUtils.isEmpty(url)) return;
        new AdTrackingRequest(adConfig, adViewHolder, null, url, null, null, clickTrackers, null, null, null, null, 1).track();
    }

    @Override
    public void onClose() {
        closeAd();
    }

    @Override
    public void onError(String error) {
        closeAd();
    }

    @Override
    public void onEvent(int eventCode, String eventMessage, String eventSource) {
    }
}
