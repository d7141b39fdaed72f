/*
 * Supplies a fixed ad configuration through the AdConfig interface. Only the context, ad id and
 * pod list come from the caller, and every other answer is a constant. Reads return the same value
 * on every call, because none of the setters or reset stores anything. A caller that writes a
 * state, index or title and reads it back gets the constant, not what it wrote. Most optional
 * values are null and every boolean flag is false.
 */
package com.galsavik.jioads.util

import android.content.Context
import android.view.ViewGroup
import com.galsavik.jioads.adinterfaces.JioAdListener
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.JioAdsMetadata
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.controller.AdViewController
import com.galsavik.jioads.controller.ControllerMarker
import java.util.HashMap

/**
 * Keeps only the three constructor values, and any of them may be null; appContext, getAdId and
 * adPods pass them on unchanged.
 */
class AdDataHolder(
    private val context: Context?,
    private val adId: String?,
    private val adPodList: List<AdConfig>?
) : AdConfig {
    override fun appContext(): Context? {
        return context
    }

    override fun extraParams(): HashMap<String, Any>? {
        return null
    }

    /**
     * A buffer size of 20 for every instance, whatever was passed in.
     */
    override fun bufferSize(): Int {
        return 20
    }

    override fun isLooping(): Boolean {
        return false
    }

    override fun podVariant(): JioAdView.AdPodVariant? {
        return JioAdView.AdPodVariant.NONE
    }

    override fun isRepeatEnabled(): Boolean {
        return false;
    }

    /**
     * The -1 here, and the -1 from podPosition and errorFlags, never changes, because setDelay
     * does not store its argument.
     */
    override fun getDelay(): Int {
       return -1
    }

    override fun isFullscreen(): Boolean {
        return false
    }

    override fun videoAdType(): JioAdView.VideoAdType? {
        return null
    }

    override fun isLive(): Boolean {
        return false
    }

    override fun slotIndex(): Int? {
        return null
    }

    override fun podPosition(): Int {
        return -1;
    }

    override fun skipOffset(): Int? {
        return null
    }

    override fun orientationType(): JioAdView.ORIENTATION_TYPE? {
        return null
    }

    override fun mediaType(): JioAds.MediaType? {
        return null
    }

    /**
     * Ignores the index, so getCurrentIndex below keeps returning 0 whatever was set.
     */
    override fun setIndex(index: Int) {
    }

    override fun getCurrentIndex(): Int {
        return 0
    }

    override fun isClickable(): Boolean {
        return false
    }

    override fun getProgress(): Int {
        return 0
    }

    override fun skipTime(): Int? {
        return null
    }

    override fun listener(): JioAdListener? {
        return null
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun isMuted(): Boolean {
        return false
    }

    /**
     * Apart from podVariant, this is the only enum answer that is not null: every holder reports
     * DYNAMIC_DISPLAY.
     */
    override fun adType(): JioAdView.AD_TYPE? {
        return JioAdView.AD_TYPE.DYNAMIC_DISPLAY
    }

    override fun maxAdCount(): Int? {
        return null
    }

    override fun adIndex(): Int? {
        return null
    }

    override fun isTracked(): Boolean {
        return false
    }

    override fun adContainer(): ViewGroup? {
        return null
    }

    /**
     * A retry limit of 30 and, below, a timeout of 20; no constructor argument can change either.
     */
    override fun retryLimit(): Int {
        return 30
    }

    override fun timeout(): Int {
        return 20
    }

    override fun isSeekable(): Boolean {
        return false
    }

    override fun reset() {
    }

    override fun isCompleted(): Boolean {
        return false
    }

    override fun metadata(): JioAdsMetadata? {
        return null
    }

    /**
     * Returns the constructor list as given: null stays null and an empty list stays empty.
     */
    override fun adPods(): List<AdConfig>?  {
        return adPodList
    }

    override fun adObjects(): Array<Any>? {
        return null
    }

    override fun tagUrl(): String? {
        return null
    }

    override fun adState(): JioAdView.AdState? {
        return null
    }

    override fun subtitle(): String? {
        return null
    }

    override fun isReady(): Boolean {
        return false
    }

    override fun isVisible(): Boolean {
        return false
    }

    /**
     * False like every other flag here, whatever context, id or pods the holder was built with.
     */
    override fun isValid(): Boolean {
        return false;
    }

    override fun errorCode(): Int? {
        return null
    }

    override fun hasCompanion(): Boolean {
        return false;
    }

    override fun errorFlags(): Int {
        return -1
    }

    override fun controllerMarker(): ControllerMarker? {
        return null
    }

    override fun bannerPosition(): Int? {
        return null
    }

    override fun companionContainer(): ViewGroup? {
        return null
    }

    override fun getAdId(): String? {
        return adId
    }

    override fun trackingIds(): IntArray? {
        return null
    }

    /**
     * Like every setter below, this discards its argument, so trackingIds and adState keep
     * returning null.
     */
    override fun setTrackingIds(array: IntArray) {
    }

    override fun setDelay(delay: Long) {
    }

    override fun setTitle(title: String) {
    }

    override fun setIsPlaying(isPlaying: Boolean) {
    }

    override fun setIsVisible(bool: Boolean) {
    }

    override fun setAdState(adState: JioAdView.AdState) {
    }

    override fun setCTABrandPage(cTABrandPage: String) {
    }

    override fun setNativeClickUrl(nativeAdClickUrl: String) {
    }

    override fun setNativeUrl(nativeUrl: String) {
    }

    override fun setCtaText(ctaText: String) {
    }

    override fun getAdViewController(): AdViewController? {
        return null
    }

    override fun getAdView(): JioAdView? {
        return null
    }
}
