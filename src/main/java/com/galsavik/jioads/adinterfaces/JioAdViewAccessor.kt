/*
 * Adapts a JioAdView to the AdConfig interface, so controller code can read and update ad state
 * through one object. Each getter forwards to a property of the wrapped view at call time, and
 * this class keeps no copy or cache of its own. Setters write straight into the view, so changes
 * reach every other holder of that view. getContext and getAdController throw explicitly when the
 * value they need is missing. logTag is used only to prefix the message that getContext logs.
 */
package com.galsavik.jioads.adinterfaces

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.controller.AdViewController
import com.galsavik.jioads.controller.ControllerMarker

/**
 * Exposes [JioAdView]'s state through the [AdConfig] interface.
 */
class JioAdViewAccessor(
    private val adView: JioAdView,
    private val logTag: String
) : AdConfig {

    override fun getAdView(): JioAdView = adView

    override fun getAdIndex(): Int = adView.adIndex

    override fun getAdSessionId(): Int = adView.adSessionId

    override fun getCustomObjects(): Array<Any?> = adView.customObjects

    override fun getAdType(): JioAdView.AD_TYPE = adView.mAdType

    override fun getVideoAdType(): JioAdView.VideoAdType = adView.videoAdType

    /**
     * When the view's context is null, which the message ties to onDestroy, this throws
     * IllegalStateException instead of returning. Code that may run after teardown must check
     * first or catch the exception.
     */
    override fun getContext(): Context {
        val context = adView.adContext
        if (context == null) {
            val message = "$logTag can not access context after onDestroy called"
            // The log uses the tag merc and is prefixed with logTag. For example, logTag "Banner"
            // gives "Banner can not access context after onDestroy called". Only the log is
            // skipped when the log level is NONE, and the exception is still thrown.
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.e("merc", message)
            }
            throw IllegalStateException("can not access context after onDestroy called")
        }
        return context
    }

    override fun getOrientationType(): JioAdView.ORIENTATION_TYPE = adView.orientationType

    override fun getMediationIndexCounter(): Int = adView.mediationIndexCounter

    override fun isLoaded(): Boolean = adView.isLoaded

    override fun isOnAdFailedCalled(): Boolean = adView.isOnAdFailedCalled

    override fun isStarted(): Boolean = adView.isStarted

    override fun isPendingRequest(): Boolean = adView.isPendingRequest

    /**
     * Writes the view's mediationIndex property, the same one getMediationIndex reads.
     */
    override fun setMediationIndexCounter(value: Int) {
        adView.mediationIndex = value
    }

    override fun isFromLoadCustomAd(): Boolean = adView.isFromLoadCustomAd

    override fun getAdset(): String = adView.adset

    /**
     * A null adspot id on the view comes back as an empty string, so this getter never returns
     * null.
     */
    override fun getAdspotId(): String = adView.mAdspotId ?: ""

    override fun getAdListener(): JioAdListener? = adView.adListener

    override fun getParentContainer(): ViewGroup = adView.parentContainer

    override fun isSkippable(): Boolean = adView.isSkippable

    override fun getAdPosition(): Int = adView.adPosition

    override fun getPodIndex(): Int = adView.podIndex

    override fun getAdsPerPod(): Int? = adView.adsPerPod

    override fun getSkipOffset(): Int? = adView.skipOffset

    override fun getAdPodVariant(): JioAdView.AdPodVariant = adView.adPodVariant

    override fun getAdWidth(): Int? = adView.adWidth

    override fun getAdHeight(): Int? = adView.adHeight

    override fun getJioAdsMetaData(): JioAdsMetadata = adView.jioAdsMetaData

    override fun getCustomNativeContainer(): ViewGroup = adView.customNativeContainer

    override fun getTitle(): String = adView.title

    /**
     * Because of the !!, this throws NullPointerException when the view has no controller. Call it
     * only once a controller has been attached.
     */
    override fun getAdController(): AdViewController = adView.adController!!

    override fun getJioAdCallback(): ControllerMarker = adView.jioAdCallback

    override fun getRetryCount(): Int = adView.retryCount

    override fun getAdCount(): Int = adView.adCount

    override fun getRequestedMinAdDuration(): Int? = adView.requestedMinAdDuration

    override fun getExtras(): HashMap<*, *> = adView.extras

    override fun getDynamicDisplayAdSizes(): List<*> = adView.dynamicDisplayAdSizes

    override fun isAutoPlay(): Boolean = adView.isAutoPlay

    override fun getMaxWidth(): Int? = adView.maxWidth

    override fun getMaxAdCount(): Int? = adView.maxAdCount

    override fun getMAdState(): JioAdView.AdState = adView.mAdState

    override fun isAdReady(): Boolean = adView.isAdReady

    override fun isAdRequestFromRefresh(): Boolean = adView.mIsAdReqCalledByRefresh

    override fun getSystemApp(): Boolean = adView.isSystemApp

    override fun getMediationIndex(): Int = adView.mediationIndex

    override fun getMediaType(): JioAds.MediaType = adView.mediaType

    override fun getAdSizes(): IntArray = adView.adSizes

    /**
     * The view's isPgmCampaignAvailable property is used by both this setter and the getter below.
     */
    override fun setPgmCampaignAvailable(pgmCampaignAvailable: Boolean) {
        adView.isPgmCampaignAvailable = pgmCampaignAvailable
    }

    override fun isPgmCampaignAvailable(): Boolean = adView.isPgmCampaignAvailable

    override fun setRefreshStarted(isRefreshStarted: Boolean) {
        adView.isRefreshStarted = isRefreshStarted
    }

    override fun isRefreshStarted(): Boolean = adView.isRefreshStarted

    /**
     * Replaces the view's ad state directly. getMAdState reads the same mAdState property, and the
     * view itself sees the change at once.
     */
    override fun setMAdState(adState: JioAdView.AdState) {
        adView.mAdState = adState
    }

    override fun setNativeAdClickUrl(nativeUrl: String) {
        adView.nativeAdClickUrl = nativeUrl
    }

    override fun setCTAFallbackUrl(nativeAdClickUrl: String) {
        adView.cTAFallbackUrl = nativeAdClickUrl
    }

    override fun setTitle(title: String) {
        adView.titleFromAdView = title
    }

    override fun setCtaText(ctaText: String) {
        adView.ctaTextFormView = ctaText
    }

    override fun setCTABrandPage(cTABrandPage: String) {
        adView.cTABrandPage = cTABrandPage
    }

    override fun setDecidedDimensions(array: IntArray) {
        adView.sdkDecidedDimensions = array
    }

    override fun isAdExpanded(): Boolean = adView.isAdExpanded

    /**
     * Refresh timing is handed to the view's updateRefreshTime with null as its second argument.
     * This accessor keeps no refresh state of its own.
     */
    override fun setRefreshMillis(refreshMillis: Long) {
        adView.updateRefreshTime(refreshMillis, null)
    }

    override fun isFullScreen(): Boolean = adView.isFullScreenVideo

    /**
     * Sets the view's isAdReady flag to false, so isAdReady() reports false until something sets
     * the flag again.
     */
    override fun markAdNotReady() {
        adView.isAdReady = false
    }

}
