package com.galsavik.jioads.common;

import android.content.Context;
import android.view.ViewGroup;

import com.galsavik.jioads.adinterfaces.JioAdListener;
import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.adinterfaces.JioAdsMetadata;
import com.galsavik.jioads.controller.AdViewController;
import com.galsavik.jioads.controller.ControllerMarker;

import java.util.HashMap;
import java.util.List;

/**
 * What an ad's code knows about the ad it serves: its ad view and spot, its type and state, and
 * the settings of the request. JioAdViewAccessor answers for a JioAdView; other holders answer
 * for a pod of ads. The SDK's files ask for one value under several names (getAdSpotId(),
 * adspotId(), adId, getLogTag() ...): each such name answers through the one member that an
 * implementer overrides, and a member that nobody overrides gives the ad view's own value or a
 * plain default.
 */
public interface AdConfig {

    // ---- the ad view and its context ----------------------------------------------------

    default JioAdView getAdView() {
        return null;
    }

    default JioAdView getJioAdView() {
        return getAdView();
    }

    default AdViewController getAdController() {
        JioAdView view = getAdView();
        return view != null ? view.getAdController() : null;
    }

    default AdViewController getAdViewController() {
        return getAdController();
    }

    default ControllerMarker getJioAdCallback() {
        JioAdView view = getAdView();
        return view != null ? view.getJioAdCallback() : null;
    }

    default ControllerMarker controllerMarker() {
        return getJioAdCallback();
    }

    default Context appContext() {
        return null;
    }

    default Context getContext() {
        return appContext();
    }

    default Context context() {
        return getContext();
    }

    default JioAdListener getAdListener() {
        JioAdView view = getAdView();
        return view != null ? view.getAdListener() : null;
    }

    default JioAdListener listener() {
        return getAdListener();
    }

    default ViewGroup getParentContainer() {
        JioAdView view = getAdView();
        return view != null ? view.parentContainer : null;
    }

    default ViewGroup adContainer() {
        return getParentContainer();
    }

    default ViewGroup getCustomNativeContainer() {
        JioAdView view = getAdView();
        return view != null ? view.customNativeContainer : null;
    }

    default ViewGroup companionContainer() {
        return null;
    }

    // ---- the ad spot ----------------------------------------------------------------------

    default String getAdspotId() {
        return "";
    }

    default String getAdSpotId() {
        return getAdspotId();
    }

    default String adspotId() {
        return getAdspotId();
    }

    default String getAdId() {
        return getAdspotId();
    }

    default String adId() {
        return getAdId();
    }

    default String getLogTag() {
        return getAdspotId();
    }

    default String getAdspotTag() {
        return getAdspotId();
    }

    default String getAdUnitId() {
        return getAdspotId();
    }

    /** The publisher's app id; empty means the app's own package name stands for it. */
    default String getAppId() {
        JioAdView view = getAdView();
        return view != null ? view.appId : null;
    }

    default String getAdset() {
        return "";
    }

    default int adSpotIndex() {
        return getAdIndex();
    }

    default int getAdIndex() {
        return 0;
    }

    default Integer adIndex() {
        return getAdIndex();
    }

    default Integer slotIndex() {
        return null;
    }

    default void setIndex(int index) {
    }

    default int getCurrentIndex() {
        return getAdIndex();
    }

    default int getAdSessionId() {
        return 0;
    }

    default Object[] getCustomObjects() {
        return new Object[0];
    }

    default Object[] adObjects() {
        return getCustomObjects();
    }

    /** The companion container, its size and two placeholders that the publisher handed in. */
    default Object[] adArgs() {
        JioAdView view = getAdView();
        return view != null ? view.companionArgs : null;
    }

    default List<AdConfig> adPods() {
        return null;
    }

    // ---- type and state -------------------------------------------------------------------

    default JioAdView.AD_TYPE getAdType() {
        return null;
    }

    default JioAdView.AD_TYPE adType() {
        return getAdType();
    }

    /** Records what the response turned out to hold: 0 native, 1 VAST, 2 HTML. */
    default void setAdType(int mediationType) {
        JioAdView view = getAdView();
        if (view != null) view.mediationAdType = mediationType;
    }

    /** Records the response's content type: 0 JSON, 1 XML, 2 HTML. */
    default void setResponseType(int responseType) {
        JioAdView view = getAdView();
        if (view != null) view.responseType = responseType;
    }

    default JioAdView.AdState getMAdState() {
        return null;
    }

    default void setMAdState(JioAdView.AdState adState) {
    }

    default JioAdView.AdState getAdState() {
        return getMAdState();
    }

    default JioAdView.AdState adState() {
        return getAdState();
    }

    default JioAdView.AdState getState() {
        return getAdState();
    }

    default void setAdState(JioAdView.AdState adState) {
        setMAdState(adState);
    }

    default JioAdView.VideoAdType getVideoAdType() {
        return null;
    }

    default JioAdView.VideoAdType videoAdType() {
        return getVideoAdType();
    }

    default JioAdView.ORIENTATION_TYPE getOrientationType() {
        return null;
    }

    default JioAdView.ORIENTATION_TYPE orientationType() {
        return getOrientationType();
    }

    default JioAdView.AdPodVariant getAdPodVariant() {
        return JioAdView.AdPodVariant.NONE;
    }

    default JioAdView.AdPodVariant podVariant() {
        return getAdPodVariant();
    }

    default JioAds.MediaType getMediaType() {
        return JioAds.MediaType.NONE;
    }

    default JioAds.MediaType mediaType() {
        return getMediaType();
    }

    default boolean isLoaded() {
        return false;
    }

    default boolean isStarted() {
        return false;
    }

    default boolean isOnAdFailedCalled() {
        return false;
    }

    default boolean isPendingRequest() {
        return false;
    }

    default boolean isFromLoadCustomAd() {
        return false;
    }

    default boolean isAdReady() {
        return false;
    }

    default boolean isReady() {
        return isAdReady();
    }

    default void markAdNotReady() {
    }

    default boolean isAdRequestFromRefresh() {
        return false;
    }

    default boolean getSystemApp() {
        return false;
    }

    default boolean isAdExpanded() {
        return false;
    }

    default boolean isFullScreen() {
        return false;
    }

    default boolean isFullscreen() {
        return isFullScreen();
    }

    default boolean isAutoPlay() {
        return false;
    }

    default boolean isSkippable() {
        return false;
    }

    default boolean isSeekable() {
        return false;
    }

    default boolean isLive() {
        return false;
    }

    default boolean isLooping() {
        return false;
    }

    default boolean isRepeatEnabled() {
        return false;
    }

    default boolean isClickable() {
        return false;
    }

    default boolean isPlaying() {
        return false;
    }

    default void setIsPlaying(boolean isPlaying) {
    }

    default boolean isMuted() {
        return false;
    }

    default boolean isVisible() {
        return false;
    }

    default void setIsVisible(boolean visible) {
    }

    default boolean isValid() {
        return getAdView() != null;
    }

    default boolean isTracked() {
        return false;
    }

    default boolean isCompleted() {
        return false;
    }

    default boolean hasCompanion() {
        return false;
    }

    default void reset() {
    }

    default int getProgress() {
        return 0;
    }

    default int getDelay() {
        return -1;
    }

    default void setDelay(long delay) {
    }

    default int getMediationIndex() {
        return 0;
    }

    default int getMediationIndexCounter() {
        return getMediationIndex();
    }

    default void setMediationIndexCounter(int value) {
    }

    default boolean isPgmCampaignAvailable() {
        return false;
    }

    default void setPgmCampaignAvailable(boolean pgmCampaignAvailable) {
    }

    default boolean isRefreshStarted() {
        return false;
    }

    default void setRefreshStarted(boolean isRefreshStarted) {
    }

    default void setRefreshMillis(long refreshMillis) {
    }

    default Integer errorCode() {
        return null;
    }

    default int errorFlags() {
        return -1;
    }

    /** Whether the server blocked the ad spot (the "blk" header): its block time is still running. */
    default boolean isAdBlocked() {
        JioAdView view = getAdView();
        return view != null && view.getAdSpotBlockedUntil() > System.currentTimeMillis();
    }

    /**
     * The ad spot stays blocked for configExpiry more milliseconds: the ad fails with
     * ERROR_REQUEST_BLOCKED and no request goes out.
     */
    default void handleConfigExpiry(long configExpiry) {
        JioAdView view = getAdView();
        if (view != null) view.onAdSpotBlocked(configExpiry);
    }

    // ---- what the ad shows ----------------------------------------------------------------

    default String getTitle() {
        return "";
    }

    default void setTitle(String title) {
    }

    default String subtitle() {
        return null;
    }

    default void setCtaText(String ctaText) {
    }

    default void setCTABrandPage(String cTABrandPage) {
    }

    default void setNativeAdClickUrl(String nativeUrl) {
    }

    default void setNativeClickUrl(String nativeAdClickUrl) {
        setNativeAdClickUrl(nativeAdClickUrl);
    }

    default void setNativeUrl(String nativeUrl) {
        setNativeAdClickUrl(nativeUrl);
    }

    default void setCTAFallbackUrl(String nativeAdClickUrl) {
    }

    default String tagUrl() {
        return null;
    }

    default int[] trackingIds() {
        return null;
    }

    default void setTrackingIds(int[] array) {
    }

    default Integer bannerPosition() {
        return null;
    }

    // ---- sizes, pods and timing -----------------------------------------------------------

    default int[] getAdSizes() {
        return new int[0];
    }

    /** Width and height of the requested slot, or null when the ad asks for none. */
    default int[] getAdSize() {
        int[] sizes = getAdSizes();
        return sizes != null && sizes.length >= 2 ? sizes : null;
    }

    default int[] adSize() {
        return getAdSize();
    }

    default void setDecidedDimensions(int[] array) {
    }

    default List<?> getDynamicDisplayAdSizes() {
        return null;
    }

    default Integer getAdWidth() {
        return null;
    }

    default Integer getAdHeight() {
        return null;
    }

    default Integer getMaxWidth() {
        return null;
    }

    default int getAdPosition() {
        return 0;
    }

    default int podPosition() {
        return getAdPosition();
    }

    default int getPodIndex() {
        return 0;
    }

    default Integer getAdsPerPod() {
        return null;
    }

    default Integer podCount() {
        return getAdsPerPod();
    }

    default Integer getAdPodValue() {
        return getAdsPerPod();
    }

    default boolean isAdPodEnabled() {
        Integer pods = getAdsPerPod();
        return pods != null && pods > 0;
    }

    default int getAdCount() {
        return 0;
    }

    default Integer getMaxAdCount() {
        return null;
    }

    default Integer maxAdCount() {
        return getMaxAdCount();
    }

    default int getRetryCount() {
        return 0;
    }

    default int retryLimit() {
        return getRetryCount();
    }

    default Integer getSkipOffset() {
        return null;
    }

    default Integer skipOffset() {
        return getSkipOffset();
    }

    default Integer getInterstitialSkipOffset() {
        return getSkipOffset();
    }

    default Integer skipTime() {
        return getSkipOffset();
    }

    default Integer getRequestedMinAdDuration() {
        return null;
    }

    default Integer getPmndValue() {
        return getRequestedMinAdDuration();
    }

    default Integer getPmxdValue() {
        JioAdView view = getAdView();
        return view != null ? view.requestedMaxAdDuration : null;
    }

    default Integer getRequestedDuration() {
        return getPmxdValue();
    }

    default Integer getLodValue() {
        return null;
    }

    default boolean isCustomDurationEnabled() {
        JioAdView view = getAdView();
        return view != null && view.getUpdatedCustomDuration() != null && view.getUpdatedCustomDuration() > 0;
    }

    /** Seconds an ad request may take (the header "adrt" can override it). */
    default int requestTimeout() {
        return timeout();
    }

    default int timeout() {
        return 10;
    }

    /** Seconds a media download may take (the header "mdt" can override it). */
    default int mediaTimeout() {
        return 20;
    }

    default int bufferSize() {
        return 20;
    }

    // ---- request settings -----------------------------------------------------------------

    default JioAdsMetadata getJioAdsMetaData() {
        return null;
    }

    default JioAdsMetadata getMetadata() {
        return getJioAdsMetaData();
    }

    default JioAdsMetadata metadata() {
        return getJioAdsMetaData();
    }

    default JioAdsMetadata getAdsMetadata() {
        return getJioAdsMetaData();
    }

    default JioAdsMetadata adMetadata() {
        return getJioAdsMetaData();
    }

    default String getAdLanguage() {
        JioAdsMetadata metadata = getJioAdsMetaData();
        return metadata != null ? metadata.get("lang") : null;
    }

    default HashMap<?, ?> getExtras() {
        return null;
    }

    default HashMap<String, Object> extraParams() {
        return null;
    }

    default Object requestParams() {
        return getExtras();
    }

    default Object playerParams() {
        return getAdLanguage();
    }

    default Object playerType() {
        return getLodValue();
    }

    default Object category() {
        return getPmndValue();
    }

    /** Whether the spot serves trusted apps only (the server's "ae" answer then decides). */
    default boolean requiresTrustedApp() {
        return false;
    }

    default boolean isVmap() {
        return false;
    }

    default boolean isProgrammaticAd() {
        return isPgmCampaignAvailable();
    }

    default String packageName() {
        Context context = getContext();
        return context != null ? context.getPackageName() : null;
    }

    /** The ads of the spot's cached multi-ad response that can still be played. */
    default Object getPlayableAds() {
        AdViewController controller = getAdController();
        return controller != null ? controller.getPlayableAdArray().getSecond() : null;
    }

    default boolean hasCachedAds() {
        AdViewController controller = getAdController();
        return controller != null && controller.hasCachedAds();
    }

    default AdResponse getAdResponse() {
        AdViewController controller = getAdController();
        return controller != null ? controller.getAdResponse2() : null;
    }
}
