package com.galsavik.jioads.controller

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.multiad.MultiAdManager
import com.galsavik.jioads.util.AdPlacementUtils
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.util.LogUtil
import com.galsavik.jioads.utils.Constants
import app.util.GeneralUtils
import app.ads3.MultiRoleHolder
import storage.NetworkUtils
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class AdViewController(
    @JvmField val adContext: AdConfig,
    @JvmField val errorReporter: ControllerMarker,
    @JvmField val adViewHolder: AdController
) {

    @JvmField
    var isHtmlAd: Boolean = false
    @JvmField
    var responseBody: String? = null
    @JvmField
    var responseHeaders: Map<String, String>? = null
    @JvmField
    var responseReceived: Boolean = false

    @JvmField
    var adContainer3: AdContainer? = null
    @JvmField
    var adIdValue: String? = null
    @JvmField
    var teValue: String? = null

    @JvmField
    var adResponse2: AdResponse? = null

    @JvmField
    var adsLoaded = false
    @JvmField
    var isMultiAd: Boolean = false
    @JvmField
    var autoPlay: Boolean = false
    @JvmField
    var hasPendingSequence: Boolean = false
    @JvmField
    var isPrepared: Boolean = false
    @JvmField
    var adDrawable: Drawable? = null
    @JvmField
    var customDataMap: HashMap<*, *>? = null
    @JvmField
    var adsArray: JSONArray? = null

    fun proceedWithAdRequest() {
        NetworkUtils.appendLogMessage(adContext, StringBuilder(), ": inside proceed with ad request").also {
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.d("merc", it)
            }
        }

        val appName = getAppPackageName() ?: ""

        TrackerLogHelper.buildLogMessage(adContext, StringBuilder(), ": checking if master config available for package ", appName).also {
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.d("merc", it)
            }
        }


        // The master config is consulted only when no ad slot is known yet. The in-memory map is
        // checked first, and the "master_config_pref" preference is read only when that lookup
        // gives nothing.
        if (adResponse2?.adSlot == null) {
            val adMultipleAdsData = MultiAdManager.multiAdMap
            val masterConfig = MultiAdManager.masterConfigMap?.get("master_config_" + appName) as JSONObject?
            var masterConfig2 = ""
            if (masterConfig == null) {
                masterConfig2 =
                    NetworkUtils.getPrefValue(adContext.context, "master_config_pref", 0, "", "master_config_" + appName) as String
            }
            if ((masterConfig != null || !TextUtils.isEmpty(masterConfig2))) {
                com.google.android.gms.internal.ads.a_2.i(adContext, ": master config available").also {
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", it)
                }
                try {
                    val masterConfigAdResponse = MultiRoleHolder(13).parseMasterConfig(masterConfig2, appName)
                    // An adResponse2 that already exists is kept as it is, even though its adSlot
                    // is null; only a missing response is built from the parsed config.
                    if (adResponse2 == null) {
                        val appConfig = masterConfigAdResponse?.appConfig
                        val adSpot = masterConfigAdResponse?.adSpotMap?.get(adContext.getLogTag())
                        adResponse2 = AdResponse(appConfig, adSpot, null,)
                    }
                } catch (e: JSONException) {
                    com.google.android.gms.internal.ads.a_2.v(adContext, ": ").append(AdUtils.formatException(e)).toString().also {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.e("merc", it)
                    }
                }
            }
        } else {
            com.google.android.gms.internal.ads.a_2.i(adContext, ": master config response available").also {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", it)
            }
        }

        // Placement state is not updated for a destroyed view.
        if (adContext.adState != JioAdView.AdState.DESTROYED) {
            val adPlacementFlag = AdPlacementUtils.adPlacementFlag
            AdPlacementUtils.updateAdPlacement(adViewHolder, getDuration().toInt(), getAdPodPosition())
        }
        val masterConfigResponse = adResponse2
        // Only an exact value of 1 enables the multi-ad path. A null response, slot or config
        // falls through to the single-ad request.
        if (masterConfigResponse?.adSlot?.config?.multiAdEnabled == 1) {
            teValue = NetworkUtils.getPrefValue(adContext.context, "master_config_pref", 0, "", "config_level_te_" + getAppPackageName()) as String
            LogUtil.debug(com.google.android.gms.internal.ads.a_2.v(adContext, ":te value taken from app level ").append(teValue).toString())
            // An app-level te that is empty or "0" counts as unset, so the ad spot's te is used
            // when present.
            if (TextUtils.isEmpty(teValue) || teValue.equals("0")) {
                if (masterConfigResponse?.adSlot?.config?.te != null) {
                    teValue = masterConfigResponse?.adSlot?.config?.te.toString()
                    LogUtil.debug(com.google.android.gms.internal.ads.a_2.v(adContext, ":te value taken from adspot level ").append(teValue).toString())
                }
            }
            isMultiAd = true
            NetworkUtils.logMessage(adContext, StringBuilder(), ": checking if multiad response is available")
            // When the response has no multi-ad data in memory, it is restored from
            // "multiad_pref", keyed by getAdIdWithLanguage().
            if (masterConfigResponse?.multiAd == null) {
                val multiAdTag: String =
                    NetworkUtils.getPrefValue(adContext.context, "multiad_pref", 0, "", getAdIdWithLanguage()) as String
                if (!TextUtils.isEmpty(multiAdTag)) {
                    NetworkUtils.logMessage(adContext, StringBuilder(), ": parsing multiad response")
                    masterConfigResponse?.multiAd = MultiRoleHolder.parseAdspotResponse(multiAdTag, adContext.getLogTag())
                }
            }
            var tagsChecksum: Int? = null
            if (masterConfigResponse?.multiAd != null) {
                // A multi-ad response with no version counts as a first request. A version that
                // differs from the slot's, including a null slot version, clears the stored entry
                // and requests again. Only equal versions try the cache.
                val multiAdResponseChecksum = masterConfigResponse.multiAd?.config?.version
                tagsChecksum = masterConfigResponse.adSlot?.config?.version
                if (multiAdResponseChecksum == null) {
                    LogUtil.debug("${adContext.getLogTag()}: first ad request")
                    requestAd2()
                } else {
                    if (multiAdResponseChecksum != tagsChecksum) {
                        // A failure to clear the stored entry is ignored, so the fresh request
                        // still goes out.
                        try {
                            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", " :storing tms:  removeHybridAdCountDetails ")
                            NetworkUtils.setPrefValue(adContext.context, "multiad_pref", getTmsKey())
                        } catch (e: Exception) {
                        }
                        LogUtil.debug("${adContext.getLogTag()}: master config version changed: $multiAdResponseChecksum --> $tagsChecksum")
                        requestAd2()
                    } else {
                        LogUtil.debug("${adContext.getLogTag()}: master config version same, checking if ads available in cache")
                        // All three cached branches call selectAd(true), so any cached ads are
                        // served whatever hasMultiAdSequence() and getHybridMultiAdValue() return.
                        if (!hasMultiAdSequence() && hasCachedAds()) {
                            selectAd(true)
                        } else if (hasCachedAds() && hasMultiAdSequence() && getHybridMultiAdValue() != null) {
                            selectAd(true)
                        } else if (hasCachedAds() && hasMultiAdSequence() && getHybridMultiAdValue() == null) {
                            selectAd(true)
                        } else {
                            try {
                                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", " :storing tms:  removeHybridAdCountDetails ")
                                NetworkUtils.setPrefValue(adContext.context, "multiad_pref", getTmsKey())
                            } catch (e: Exception) {
                            }
                            LogUtil.debug("${adContext.getLogTag()}: ads not present")
                            requestAd2()
                        }
                    }
                }
            } else {
                LogUtil.debug("${adContext.getLogTag()}: multiad response not available")
                requestAd2()
            }
            // Returning here keeps the multi-ad path from also reaching the single-ad request
            // below.
            return
        }
        //single ad stuff
        com.google.android.gms.internal.ads.a_2.i(adContext, ": single ad config, proceeding to request").also {
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", it)
        }
        requestAd2()
    }

    /**
     * True if any campaign has at least one tag, or if cachedAds is a non-empty JSON array string.
     * A cachedAds value that is not a valid array makes JSONArray throw JSONException, and no try
     * surrounds this call in proceedWithAdRequest.
     */
    fun hasCachedAds(): Boolean {
        return ((adResponse2?.multiAd?.campaigns?.entries?.any { (_, tags) -> tags.isNotEmpty() } == true) || ((adResponse2?.multiAd?.config?.cachedAds?.let { TextUtils.isEmpty(it) } == false && JSONArray(
            adResponse2?.multiAd?.config?.cachedAds
        ).length() > 0)))
    }

    fun processSelectedPromotionalResponse() {
        NetworkUtils.appendLogMessage(adContext, StringBuilder(), ": pgm inside processSelectedPromotionalresponse").also {
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", it)
        }
        val selectedResponse = responseBody

        // A missing body is reported as a no-fill error rather than passed on.
        if (selectedResponse == null) {
            com.google.android.gms.internal.ads.a_2.i(adContext, ": pgm selected response is null").also {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", it)
            }
            (errorReporter as AdErrorListener).reportError(
                TrackerLogHelper.createAdError(
                    JioAdError.Companion,
                    JioAdError.JioAdErrorType.ERROR_NOFILL,
                    "Ad not available"
                ),
                false,
                CdnLogPriority.HIGH,
                "processSelectedPromotionalResponse",
                "JioAdViewController",
                "NoFillFromPGM",
                null
            )
        } else {
            "After pgm onAdDataUpdate headers :$responseHeaders".also {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", it)
                }
            }
            adViewHolder.adViewController.also {
                // responseReceived is set before either path runs, so it is already true while the
                // response is handled.
                it.responseReceived = true
                // Mediation runs only when a sequence is pending and the first element of
                // getPlayableAdArray() is true.
                val isMediationEnabled = (it.hasPendingSequence && (it.getPlayableAdArray().first as Boolean))
                if (isMediationEnabled) {
                    if (GeneralUtils.getLogLevel("Starting mediationFlow", "message", JioAds.Companion) != JioAds.LogLevel.NONE) {
                        Log.i("merc", "Starting mediationFlow")
                    }
                    it.handleMediationResponse(selectedResponse, responseHeaders)
                } else {
                    // isHtmlAd is cleared before the update, so a value left from an earlier
                    // response does not carry over.
                    it.isHtmlAd = false
                    it.adContainer3?.onAdDataUpdate(selectedResponse, responseHeaders)
                }
            }
        }
    }

    /**
     * The header is looked up under a lowercased Content-Type key, so it is found only if the
     * header map uses lowercase keys. If it is absent or empty, getJioDataValue is checked
     * instead. The match is by substring, so "text/html; charset=utf-8" counts as HTML.
     */
    fun isHtmlContent(): Boolean {
        return if (responseHeaders != null && responseHeaders?.containsKey(Constants.ResponseHeaderKeys.Content_Type.getResponseHeader().lowercase(Locale.ROOT)) == true && !TextUtils.isEmpty(
                responseHeaders?.get(
                    Constants.ResponseHeaderKeys.Content_Type.getResponseHeader().lowercase(Locale.ROOT)
                )
            )
        ) {
            (responseHeaders?.get(Constants.ResponseHeaderKeys.Content_Type.getResponseHeader()
                .lowercase(Locale.ROOT))?.contains("text/html") == true) || (responseHeaders?.get(Constants.ResponseHeaderKeys.Content_Type.getResponseHeader()
                .lowercase(Locale.ROOT))?.contains("application/xhtml+xml") == true)
        } else {
            (getJioDataValue(Constants.ResponseHeaderKeys.Content_Type.getResponseHeader().lowercase(Locale.ROOT))?.contains("application/xhtml+xml")==true
                    || getJioDataValue(Constants.ResponseHeaderKeys.Content_Type.getResponseHeader().lowercase(Locale.ROOT))?.contains("text/html")==true)
        }
    }

}
