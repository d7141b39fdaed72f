package com.galsavik.jioads.adinterfaces;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galsavik.jioads.cdnlogging.CdnLogPriority;
import com.galsavik.jioads.controller.AdViewController;
import com.galsavik.jioads.controller.ControllerMarker;
import com.galsavik.jioads.multiad.MultiAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One ad placement of the publisher's app: an ad spot id and the kind of ad it shows. cacheAd()
 * fetches and prepares the ad (the state goes REQUESTED, RECEIVED, PREPARED, or FAILED with
 * onAdFailedToLoad); loadAd() shows a prepared ad; closeAd() closes it and onDestroy() releases
 * the view. Callbacks reach the publisher's JioAdListener on the main thread.
 */
public class JioAdView extends FrameLayout {

    public enum AD_TYPE {
        INFEED, INTERSTITIAL, CUSTOM_NATIVE, INSTREAM_VIDEO, CONTENT_STREAM, DYNAMIC_DISPLAY, INSTREAM_AUDIO,
        NATIVE, HTML, APP_BANNER, BANNER
    }

    public enum AdState {
        NOT_REQUESTED, REQUESTED, RECEIVED, PREPARED, STARTED, INTERACTED, ENDED, CLOSED, FAILED, DESTROYED
    }

    public enum AdPodVariant { NONE, DEFAULT_ADPOD, INFINITE_AD_DURATION_WITH_LOOP }

    public enum ORIENTATION_TYPE { PORTRAIT, LANDSCAPE }

    public enum VideoAdType { DEFAULT, STREAMING }

    public enum MediaPlayBack { PAUSE, RESUME }

    /** Runs blocks that the ad view's companions hand over. */
    public static final class JioAdCompanion {
        private JioAdCompanion() {
        }

        public static void runBlock(Function0<Unit> block) {
            block.invoke();
        }
    }

    private static final String TAG = "merc";

    // ---- what the ad view is (read through JioAdViewAccessor) ------------------------------

    /** Null once onDestroy has run. */
    public Context adContext;
    public String mAdspotId;
    public AD_TYPE mAdType;
    public AdState mAdState = AdState.NOT_REQUESTED;
    public AdViewController adController;
    public final AdCallback jioAdCallback = new AdCallback();
    public JioAdsMetadata jioAdsMetaData = new JioAdsMetadata(new HashMap<>());
    public JioAds.MediaType mediaType = JioAds.MediaType.NONE;
    public String appId;
    public ViewGroup parentContainer;
    public ViewGroup customNativeContainer;
    public Object[] companionArgs;
    public int adIndex;
    public int adSessionId;
    public Object[] customObjects = new Object[0];
    public VideoAdType videoAdType = VideoAdType.DEFAULT;
    public ORIENTATION_TYPE orientationType = ORIENTATION_TYPE.PORTRAIT;
    public int mediationIndex;
    public int mediationAdType = -1;
    public int responseType = -1;
    public boolean isLoaded;
    public boolean onAdFailedCalled;
    public boolean isStarted;
    public boolean isPendingRequest;
    public boolean isFromLoadCustomAd;
    public String adset = "";
    public boolean isSkippable;
    public int adPosition;
    public int podIndex;
    public Integer adsPerPod;
    public Integer skipOffset;
    public AdPodVariant adPodVariant = AdPodVariant.NONE;
    public Integer adWidth;
    public Integer adHeight;
    public String title = "";
    public String titleFromAdView;
    public String ctaTextFormView;
    public String cTABrandPage;
    public String nativeAdClickUrl;
    public String cTAFallbackUrl;
    public int retryCount;
    public int adCount;
    public Integer requestedMinAdDuration;
    public Integer requestedMaxAdDuration;
    public HashMap<String, Object> extras = new HashMap<>();
    public List<Object> dynamicDisplayAdSizes = new ArrayList<>();
    public boolean isAutoPlay;
    public Integer maxWidth;
    public Integer maxAdCount;
    public boolean isAdReady;
    public boolean mIsAdReqCalledByRefresh;
    public boolean isSystemApp;
    public int[] adSizes = new int[0];
    public int[] sdkDecidedDimensions;
    public boolean isPgmCampaignAvailable;
    public boolean isRefreshStarted;
    public boolean isAdExpanded;
    public boolean isFullScreenVideo;
    public boolean isAdActive;
    public long refreshMillis;
    /** The VMAP listener of a VMAP ad view; play/pause changes go to it instead of the ad listener. */
    public JioVmapAdsLoader.JioVmapListener f;

    private JioAdListener adListener;
    private boolean placeHolderPGMPrepared;
    private Long customDuration;
    private long adSpotBlockedUntil;
    private boolean pendingLoad;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JioAdView(Context context, String adSpotId, AD_TYPE adType) {
        super(context);
        this.adContext = context;
        this.mAdspotId = adSpotId;
        this.mAdType = adType;
        this.parentContainer = this;
        this.customNativeContainer = this;
        this.isSystemApp = context.getApplicationInfo() != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    // ---- the publisher's API ----------------------------------------------------------------

    public void setAdListener(JioAdListener listener) {
        this.adListener = listener;
    }

    public JioAdListener getAdListener() {
        return adListener;
    }

    public void setMetaData(HashMap<?, ?> metaData) {
        this.jioAdsMetaData = new JioAdsMetadata(metaData != null ? metaData : new HashMap<>());
    }

    public void enableMediaCaching(JioAds.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public AdState getAdState() {
        return mAdState;
    }

    public String getAdSpotId() {
        return mAdspotId;
    }

    public String getAdspotId() {
        return mAdspotId;
    }

    /** Requests the ad and prepares it for loadAd(); an ad already being fetched or held is kept. */
    public void cacheAd() {
        if (mAdState == AdState.DESTROYED || adContext == null) {
            Log.e(TAG, mAdspotId + ": cacheAd() called after onDestroy");
            return;
        }
        if (mAdState == AdState.REQUESTED || mAdState == AdState.RECEIVED || mAdState == AdState.PREPARED) {
            logDebug(": ad is already " + mAdState + ", cacheAd() ignored");
            return;
        }
        mAdState = AdState.REQUESTED;
        onAdFailedCalled = false;
        if (adController == null) {
            adController = new AdViewController(new JioAdViewAccessor(this, mAdspotId), jioAdCallback);
        }
        // A spot whose show/skip sequence blocks requests fails with ERROR_REQUEST_BLOCKED.
        if (adController.isAdRequestBlocked(null)) {
            return;
        }
        // Only a VMAP ad view takes the response through its VMAP listener; any other ad goes the
        // controller's own way (mediation, else its container).
        adController.loadMasterConfig(f != null ? new CacheListener() : null);
    }

    /** Shows the prepared ad; called before the ad is prepared, it shows as soon as it is. */
    public void loadAd() {
        if (adController == null || mAdState == AdState.DESTROYED) {
            return;
        }
        if (mAdState == AdState.PREPARED) {
            pendingLoad = false;
            adController.showAdView();
        } else if (mAdState == AdState.REQUESTED || mAdState == AdState.RECEIVED) {
            pendingLoad = true;
        }
    }

    public void closeAd() {
        pendingLoad = false;
        if (adController != null && adController.getAdContainer3() != null) {
            adController.getAdContainer3().closeAd();
        }
        if (mAdState != AdState.DESTROYED) {
            mAdState = AdState.CLOSED;
        }
    }

    public void onDestroy() {
        mAdState = AdState.DESTROYED;
        pendingLoad = false;
        if (adController != null) {
            adController.destroyAd();
            adController = null;
        }
        adListener = null;
        f = null;
        adContext = null;
    }

    // ---- what the controller and the containers use -----------------------------------------

    public AdViewController getAdController() {
        return adController;
    }

    public ControllerMarker getJioAdCallback() {
        return jioAdCallback;
    }

    public boolean isOnAdFailedCalled() {
        return onAdFailedCalled;
    }

    public int getMediationIndexCounter() {
        return mediationIndex;
    }

    public boolean isPlaceHolderPGMPrepared() {
        return placeHolderPGMPrepared;
    }

    public void setPlaceHolderPGMPrepared(boolean prepared) {
        placeHolderPGMPrepared = prepared;
    }

    /** The ad duration the publisher set for this view, or null. */
    public Long getUpdatedCustomDuration() {
        return customDuration;
    }

    public void setCustomDuration(Long seconds) {
        customDuration = seconds;
    }

    public void updateRefreshTime(long refreshMillis, Object unused) {
        this.refreshMillis = refreshMillis;
    }

    public void setMAdState(AdState adState) {
        mAdState = adState;
    }

    public long getAdSpotBlockedUntil() {
        return adSpotBlockedUntil;
    }

    /** The server blocked the ad spot for remainingMillis: the request fails without going out. */
    public void onAdSpotBlocked(long remainingMillis) {
        adSpotBlockedUntil = System.currentTimeMillis() + remainingMillis;
        JioAdError error = JioAdError.createError(JioAdError.JioAdErrorType.ERROR_REQUEST_BLOCKED);
        error.setErrorDescription("AD request is blocked for: " + (remainingMillis / 1000) + " seconds");
        jioAdCallback.onAdError(error, false, CdnLogPriority.LOW, "cacheAd", "JioAdView", "", null);
    }

    /** Stops the master-config retry of the view's app once an ad is prepared. */
    public void endFiboTimer() {
        if (adContext != null) {
            MultiAdManager.endFiboTimer(adContext.getPackageName());
        }
    }

    /** Runs a loadAd() that came before the ad was prepared. */
    public static void performPendingAction(JioAdView adView) {
        if (adView.pendingLoad && adView.mAdState == AdState.PREPARED) {
            adView.loadAd();
        }
    }

    /** Tells the listener about the state the ad reached while it had no listener. */
    public static void performPendingCallback(JioAdView adView) {
        JioAdListener listener = adView.adListener;
        if (listener == null) return;
        if (adView.mAdState == AdState.PREPARED) {
            listener.onAdPrepared(adView);
        }
    }

    /** Delivers a failure to the publisher. */
    /** The ad at adIndex of the view's pod (when given) is now in the given state. */
    public static void a(JioAdView adView, Integer adIndex, AdState state) {
        if (adIndex != null) adView.adIndex = adIndex;
        adView.setMAdState(state);
    }

    public static void a(JioAdView adView, JioAdError error) {
        adView.onAdFailedCalled = true;
        JioAdListener listener = adView.adListener;
        if (listener != null) {
            listener.onAdFailedToLoad(adView, error);
        }
    }

    private void postToMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private void logDebug(String message) {
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d(TAG, mAdspotId + message);
        }
    }

    /** Hands the processed response of a VMAP ad view's cacheAd() to the ad's container. */
    private final class CacheListener implements AdCacheListener {
        @Override
        public void onVmapResponseReceived(String response, boolean isMultiAd) {
            AdViewController controller = adController;
            if (controller == null || controller.getAdContainer3() == null) return;
            controller.setMediationAd(false);
            controller.getAdContainer3().onAdDataUpdate(response, controller.getResponseHeaders());
        }

        @Override
        public void onVmapErrorReceived(JioAdError jioAdError) {
            logDebug(": cache error " + jioAdError.getErrorDescription());
        }

        @Override
        public void onJioVmapEvent(JioAdEvent jioAdEvent, Object data) {
            if (f != null) f.onJioVmapEvent(jioAdEvent, data);
        }
    }

    /** How the controller and the container report to this view. */
    public final class AdCallback implements AdErrorListener {
        @Override
        public void setAdState(AdState adState) {
            if (mAdState != AdState.DESTROYED) mAdState = adState;
        }

        @Override
        public void onAdResponseReceived() {
            setAdState(AdState.RECEIVED);
        }

        @Override
        public void onAdReceived() {
            postToMain(new AdViewEventRunnable(JioAdView.this, 11));
        }

        @Override
        public void onAdPrepared() {
            isAdReady = true;
            isLoaded = true;
            postToMain(new AdViewEventRunnable(JioAdView.this, 4));
            postToMain(new AdViewEventRunnable(JioAdView.this, 0));
        }

        @Override
        public void onAdRender() {
            isAdActive = true;
            isStarted = true;
            setAdState(AdState.STARTED);
            postToMain(() -> {
                if (adListener != null) adListener.onAdRender(JioAdView.this);
            });
        }

        @Override
        public void onAdClicked() {
            setAdState(AdState.INTERACTED);
            postToMain(new AdViewEventRunnable(JioAdView.this, 7));
        }

        @Override
        public void onAdMediaStart() {
            postToMain(new AdViewEventRunnable(JioAdView.this, 3));
        }

        @Override
        public void onAdMediaEnd() {
            setAdState(AdState.ENDED);
            postToMain(new AdViewEventRunnable(JioAdView.this, 12));
        }

        @Override
        public void onAdClosed(boolean isOnCloseButtonClicked, boolean isOnSkipButtonClicked) {
            isAdActive = false;
            isAdReady = false;
            setAdState(AdState.CLOSED);
            postToMain(() -> {
                if (adListener != null) adListener.onAdClosed(JioAdView.this, isOnCloseButtonClicked, isOnSkipButtonClicked);
            });
        }

        @Override
        public void onAdError(JioAdError jioAdError, boolean isRetry, CdnLogPriority priority, String methodName,
                              String className, String errorDescription, Integer errorCode) {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.e(TAG, mAdspotId + ": " + className + "." + methodName + ": " + jioAdError.getErrorTitle()
                        + " " + jioAdError.getErrorDescription() + " " + errorDescription);
            }
            pendingLoad = false;
            isAdReady = false;
            setAdState(AdState.FAILED);
            if (adController != null) {
                adController.reportToServer(jioAdError.getErrorTitle(), 0, 0, false);
            }
            postToMain(() -> a(JioAdView.this, jioAdError));
        }
    }
}
