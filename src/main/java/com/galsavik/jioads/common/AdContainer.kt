package com.galsavik.jioads.common

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import org.json.JSONObject

/**
 * The ad-type part of an ad view (interstitial, native, instream ...), made by the controller for
 * the view's AD_TYPE with the constructor (ViewGroup, ControllerMarker, AdConfig, AdConfig2). It
 * gets the processed response and shows, pauses, closes and releases the ad.
 */
interface AdContainer {
    fun setParentContainer(container: AdContainer2)

    /** Called when cacheAd() starts, before any response. */
    fun onCacheAd() {}

    /** The ad's response body and headers (lower-case keys). */
    fun onAdDataUpdate(adResponse: String?, headers: Map<String, String>?)

    fun onCacheMediationAd(mediationObject: JSONObject?, responseBody: String?, headers: Map<String, String>?) {}

    fun onShowAdView()

    fun closeAd()

    fun onDestroy()

    fun pauseAd() {}

    fun resumeAd() {}

    /** A programmatic request found no ad: fall back to the promotional ads of the response. */
    fun onHandleNoFillPgm() {}

    fun continueWithPromoBackSelection() {}

    fun prepareNextVideoAd() {}

    fun setAudioCompanionContainer(
        container: ViewGroup?,
        width: Int,
        height: Int,
        placeholder: Drawable?,
        placeholder2: Drawable?
    ) {}
}
