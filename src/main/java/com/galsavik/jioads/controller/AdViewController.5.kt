package com.galsavik.jioads.controller

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdContainer2
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.multiad.model.Campaign
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.util.LogUtil
import com.galsavik.jioads.utils.Constants
import org.json.JSONObject
import java.util.Locale
import storage.NetworkUtils

class AdViewController(
    val adContext: AdConfig,
    val errorReporter: ControllerMarker,
    val adViewHolder: ApiClientFactory
) {
    var isPgmAdRendering: Boolean = false
    var isHtmlAd: Boolean = false
    var isAdPodEnabled: Boolean = false
    var placeholderDrawable: Drawable? = null
    var adRequestClient: AdRequestClient? = null
    var adResponse: AdResponse? = null
    var isMultiAd: Boolean = false
    var responseHeaders: Map<String, String>? = null
    var isMultiAdView: Boolean = false
    var teValue: String? = null
    var adSequenceKey: String? = null
    var blockKey: String? = null
    var ztpAdsCount: Int = 0
    var adContainer: AdContainer2? = null

    /**
     * Returns -1 when no duration applies. With custom duration enabled, the view's updated custom
     * duration wins, or -1 if there is no view. Otherwise only multi-ad instream video can return
     * a value: the publisher's requested duration first, then the server pmxd.
     */
    fun getDuration(): Long {
        if (adContext.isCustomDurationEnabled()) {
            return adContext.getJioAdView()?.getUpdatedCustomDuration() ?: -1L
        }

        if (isMultiAd) {
            if (adContext.getAdType() == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
                // Requested durations of 2 or less are ignored, so the server pmxd can still
                // apply.
                adContext.getRequestedDuration()?.let { if (it > 2) {
                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.d("merc", "${adContext.getAdSpotId()}: publisher req duration: $it")
                    }
                    return it.toLong()
                } }

                // The server pmxd is used only when the config's pmxdFlag is 1 and the server
                // value is above 2.
                adResponse?.multiad?.config?.let { if (it.pmxdFlag == 1) {
                    adResponse?.multiad?.config?.pmxd?.let {
                        if (it > 2) {
                            // Server pmxd applies only when the publisher set no positive pmxd
                            val pmxdValue = adContext.getPmxdValue()
                            if (pmxdValue == null || pmxdValue <= 0) {
                                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                    Log.d("merc", "${adContext.getAdSpotId()}: server - pmxd: $it")
                                }
                                return it.toLong()
                            }
                        }
                    }
                } }
            }
        }

        return -1L
    }

    fun showAdView() {
        LogUtil.debug(" ${adContext.getAdSpotId()}: onShowAdView: called JioAdViewController")
        LogUtil.debug(" " + adContext.getAdSpotId() + ": value an isResponseValid is: " + isPgmNotExpired() + " and isPgmAdRendering is : " +
                this.isPgmAdRendering)
        // An expired prepared PGM ad is reported as no-fill. The method returns before the
        // container is cleared, so the current views stay.
        if (isPgmAdRendering && !isPgmNotExpired()) {
            LogUtil.error("${adContext.getAdSpotId()}: PGM Ad expired")
            (errorReporter as AdErrorListener).onAdError(
                TrackerLogHelper.createError(
                    JioAdError.Companion, JioAdError.JioAdErrorType.ERROR_NOFILL, "Prepared PGM ad is expired"
                ), false, CdnLogPriority.HIGH,
                "loadad", "JioAdViewController", "Prepared PGM ad is expired",
                null
            )
            return
        }

        // A multi-ad view clears its container before a new ad renders into it.
        if (isMultiAdView) {
            adContainer?.removeAllViews()
        }
        if (adContext.isProgrammaticAd()) {
            // Programmatic ads always render as HTML and never as a multi-ad view.
            isHtmlAd = true
            isMultiAdView = false
            LogUtil.debug("${adContext.getAdSpotId()}: pgm ad rendering isPlaceHolderPGMPrepared: ${adContext.getJioAdView()?.isPlaceHolderPGMPrepared()} ")
            if (adContext.getJioAdView()?.isPlaceHolderPGMPrepared() == true) {
                LogUtil.debug("${adContext.getAdSpotId()}: pgm loadpgmAd invoked ")
                loadPgm()
            } else {
                LogUtil.debug("${adContext.getAdSpotId()}: pgm calling showAds")
                showAd()
            }
        } else {
            showAd()
        }
    }

    /**
     * Example: spot "abc" with language "EN" gives "abc_en_tms". A null language yields
     * "abc_null_tms".
     */
    fun getTmsKey(): String {
        return adContext.getAdSpotId() + "_" + getLanguage()?.lowercase(Locale.ROOT) + "_tms"
    }

    fun loadPgm() {
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", "${adContext.getAdSpotId()}: Inside loadPgm function")
        }
        // Set before the request so showAdView applies the PGM expiry check. Clearing the
        // placeholder flag keeps the next showAdView from calling loadPgm again.
        isPgmAdRendering = true
        adContext.getJioAdView()?.setPlaceHolderPGMPrepared(false)

        // Get the PGM campaign from adResponse
        val pgmCampaign = (adResponse?.multiad?.campaigns?.get("pgm") as HashMap<*, *>?)?.get("pgm") as Campaign?
        pgmCampaign?.let { campaign ->
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.getAdSpotId()}: Inside proceedWithProgrammaticAd")
            }
            // Only pgmMethod 2 selects request method 1. Any other value, including null, uses
            // method 0.
            val isGet: Boolean = when (campaign.pgmMethod) {
                1 -> true
                2 -> false
                else -> true
            }
            val adSlot = adContext.getAdSize()?.let { "${it[0]}x${it[1]}" }
            val adRequestGenerator =
                JioAdRequestGenerator(
                    adContext.getContext()
                )
            val urlParams = adRequestGenerator.getAdRequestData(
                isMultiAd,
                null,
                teValue,
                adContext.getAdSpotId(),
                adContext.getAdsMetadata()?.getAdMetadata(adContext.getContext()),
                adContext.getAdLanguage(),
                getAppPackageName(),
                adContext.getAdType(),
                adContext.getLodValue(),
                adContext.getPmxdValue(),
                adContext.getPmndValue(),
                adContext.getRequestedDuration(),
                adSlot,
                getHybridMultiAdValue(),
                getLocalStore(),
                adContext.getInterstitialSkipOffset(),
                null,
                true
            )
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.getAdSpotId()}: Pgm ad urlParams: $urlParams from getAdRequestData")
            }

            // Only the first element of the generator's second result is used. Its query is parsed
            // and rebuilt before pgmQuery is appended.
            val queryParams = AdUtils.parseQueryParams(urlParams.second[0].toString()).toMutableMap()
            var formattedParams = AdUtils.buildQueryString(queryParams)
            // Append pgmQuery to the existing query parameters
            val pgmQuery = campaign.pgmQuery ?: ""
            // pgmQuery is joined with "?" when the rebuilt params are empty and with "&"
            // otherwise. Any "lod" text in it is removed first.
            if (!TextUtils.isEmpty(pgmQuery))
                formattedParams = if (TextUtils.isEmpty(formattedParams)){
                    if (pgmQuery.contains("lod"))
                        formattedParams + "?" + AdUtils.replaceText(pgmQuery, "lod", "", true)
                    else
                        formattedParams + "?" + pgmQuery
                } else {
                    if (pgmQuery.contains("lod"))
                        formattedParams + "&" + AdUtils.replaceText(pgmQuery, "lod", "", true)
                    else
                        formattedParams + "&" + pgmQuery
                }

            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.getAdSpotId()}: pgm request url: ${campaign.pgmUrl}?$formattedParams")
            }

            // Request headers for the programmatic call
            val headerParams = JioAdRequestGenerator(
                adContext.getContext()
            ).getRequestHeaders(
                adContext.getAdSpotId(),
                getLocalStore(),
                adContext.getContext(),
                getAppPackageName(),
                true
            )
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.getAdSpotId()}: pgm urlHeaders: $headerParams")
            }

            // Make the actual request
            if(adRequestClient == null){
                adRequestClient = AdRequestClient(adContext.getContext())
            }
            adRequestClient?.sendRequest(
                if (isGet) 0 else 1,
                campaign.pgmUrl,
                formattedParams,
                headerParams,
                ztpAdsCount,
                AdRequestCallback(this@AdViewController),
                adViewHolder.controller.getRequestInfo()
            )
        }
    }

    /**
     * Persists a per-ad-spot local show counter in "ad_seq_and_blk_pref". Any exception, such as
     * malformed header JSON, leaves the stored value unchanged.
     */
    fun incrementLocalShowAdCounter() {
        try {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.getAdSpotId()}: incrementLocalShowAdCounter")
            }
            val adSequenceHeader: String? =
                responseHeaders?.get(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase())
            // Header lookup order: the JIO_DATA header (key lowercased), else a plain "adseq"
            // header. Inside JIO_DATA, a top-level "adseq" wins. A "pod.app_zone.adseq" entry is
            // read only for non-multi-ad responses. The result is (sequence present, "sl" minutes,
            // "sh" show limit).
            val result = when {
                adSequenceHeader == null || adSequenceHeader.isEmpty() -> {
                    if (responseHeaders?.containsKey("adseq") == true) {
                        val headerAdSequenceValue = responseHeaders?.get("adseq") as String?
                        if (headerAdSequenceValue != null) {
                            val headerAdSequenceObject = JSONObject(headerAdSequenceValue)
                            Triple(
                                true,
                                headerAdSequenceObject.optInt("sl", 0),
                                headerAdSequenceObject.optInt("sh", 0)
                            )
                        } else {
                            // An "adseq" key with a null value still counts as present with zero
                            // limits. The counter then increments, but no lockout is ever set.
                            Triple(true, 0, 0)
                        }
                    } else {
                        Triple(false, 0, 0)
                    }
                }

                else -> {
                    val headerAdSequenceObject = JSONObject(adSequenceHeader)
                    val isMultiAdResponse =
                        headerAdSequenceObject.has("adseq")
                    when {
                        isMultiAdResponse -> {
                            val adSeqValue =
                                headerAdSequenceObject.optString("adseq")
                            val adSeqObject = JSONObject(adSeqValue)
                            Triple(true, adSeqObject.optInt("sl"), adSeqObject.optInt("sh"))
                        }
                        !isMultiAd &&
                                headerAdSequenceObject.has("pod") -> {
                            val adSequenceObject = headerAdSequenceObject.optJSONObject(
                                "pod"
                            )
                            if (adSequenceObject != null && adSequenceObject.has("app_zone")) {
                                val appZone = JSONObject(
                                    adSequenceObject.optString("app_zone")
                                )
                                if (appZone.has("adseq")) {
                                    val adSeqValue =
                                        appZone.optString("adseq")
                                    val adSeqObject = JSONObject(adSeqValue)
                                    Triple(true, adSeqObject.optInt("sl"), adSeqObject.optInt("sh"))
                                } else {
                                    Triple(false, 0, 0)
                                }
                            } else {
                                Triple(false, 0, 0)
                            }
                        }
                        else -> {
                            Triple(false, 0, 0)
                        }
                    }
                }
            }

            val isSequencePresent = result.first
            val adSequenceLimit = result.third
            if (isSequencePresent) {
                var adLocalTracker = NetworkUtils.readPreference(
                    adContext.getContext(),
                    "ad_seq_and_blk_pref",
                    Context.MODE_PRIVATE,
                    "",
                    "adspotSequenceLocal_" + adContext.getAdSpotId()
                ) as String
                if (TextUtils.isEmpty(adLocalTracker)) {
                    // Default tracker used when nothing is stored yet for this ad spot, so
                    // counting starts from zero.
                    adLocalTracker = "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}"
                }
                val localAdSequenceObject = JSONObject(adLocalTracker)
                val adLocalCurrentCount = localAdSequenceObject.optInt("sh", 0) + 1
                localAdSequenceObject.put("sh", adLocalCurrentCount)
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.d("merc", "${adContext.getAdSpotId()}: localShowCount= $adLocalCurrentCount and headerShowCount= $adSequenceLimit")
                }
                // Only the show that makes the count equal the limit sets the lockout. Later shows
                // keep counting without setting it again. Example: sl=5, sh=3, so the third show
                // stores now + 300000 ms as "sl".
                if (adSequenceLimit > 0 && adLocalCurrentCount == adSequenceLimit) {
                    if (result.second > 0) {
                        localAdSequenceObject.put(
                            "sl",
                            (System.currentTimeMillis() + result.second * 60000)
                        )
                    }
                }
                // Written even when no lockout is set, so the incremented "sh" count is kept for
                // the next call.
                NetworkUtils.writePreference(
                    adContext.getContext(),
                    "ad_seq_and_blk_pref",
                    Context.MODE_PRIVATE,
                    localAdSequenceObject.toString(),
                    "adspotSequenceLocal_" + adContext.getAdSpotId()
                )
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.d("merc", "${adContext.getAdSpotId()}: local Ad sequence value after increment $localAdSequenceObject")
                }
            }

        } catch (e: Exception) {
        }

    }
}
