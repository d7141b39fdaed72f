package com.galsavik.jioads.controller

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.internal.ads.a_2
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.multiad.MultiAdUtility
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.utils.Constants
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

internal class AdViewController @SuppressLint("HandlerLeak") constructor(
    val adContext: AdConfig,
    val errorReporter: AdControllerListener,
    val adViewHolder: AdController) {
    private var adResponse: AdResponse? = null
    private var isExoPlayerAvailable: Boolean = false
    private var adCount: Int = 0
    private var adPodEnabled: Boolean = false
    private var autoPlay: Boolean = false
    private var multiAdUtility: MultiAdUtility? = null
    private var responseHeaders: Map<String, Any>? = null
    private var responseBody: String? = null
    private var adRequestClient: AdRequestClient? = null
    private var adPodIndex: Int = 0
    private var adUrl: String? = null
    private var adContainer: AdContainer? = null
    private var adIdKey: String? = null
    private var adIdValue: String? = null
    private var adKey: String? = null

    fun reportToServer(errorTitle: String?, adCount: Int, adCount2: Int, isVmapAd: Boolean) {
        // A destroyed view sends nothing and does not log.
        if (adContext.getState() == JioAdView.AdState.DESTROYED)
            return
        val errorMessage = TrackerLogHelper.buildLogMessage(adContext, StringBuilder(), ": Inside adReportingToServer: ErrorTitle= ", errorTitle)
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
            Log.d("merc", errorMessage)
        var finalProxyUrl: String?
        if (adResponse != null) {
            var adspotIndex: Int
            val currentIterator = adResponse?.primaryAsi?.adOpportunity
            if (currentIterator != null) {
                // Each ad opportunity entry is used as a URL template and gets its own request.
                for (actualUrl in currentIterator) {
                    if (!adContext.isVmap()) {
                        reportErrorTitle(errorTitle);
                    }
                    else {
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                            Log.d("merc", a_2.i(adContext, ": Reporting To Server for VMAP"))
                        if (isVmapAd) {
                            // Worked example: adCount 3 and adCount2 1 give adspotIndex 2 and
                            // adKey "1"; adCount2 3 gives 0 and adKey "0".
                            adspotIndex = adCount - adCount2
                            // An empty or null title reports adCount as both request and response
                            // count, with adKey "1".
                            if (TextUtils.isEmpty(errorTitle)) {
                                adIdKey = "" + adCount
                                adIdValue = "" + adCount
                                adKey = "1"
                            } else if (!TextUtils.isEmpty(errorTitle) && AdUtils.containsAdspotMarker(errorTitle!!)) {
                                adIdKey = "" + adCount
                                adIdValue = "" + adspotIndex
                                adKey = if (adspotIndex > 0) "1" else "0"
                            } else if (!TextUtils.isEmpty(errorTitle) && AdUtils.containsPodMarker(errorTitle!!)) {
                                adIdKey = "" + adCount
                                adIdValue = "" + adspotIndex
                                adKey = if (adspotIndex > 0) "1" else "0"
                            } else if (!TextUtils.isEmpty(errorTitle) && AdUtils.containsSlotMarker(errorTitle!!)) {
                                // Unlike the adspot and pod cases, the slot case puts adspotIndex
                                // in both places, for example 2 and 2 rather than 3 and 2.
                                adIdKey = "" + adspotIndex
                                adIdValue = "" + adspotIndex
                                adKey = if (adspotIndex > 0) "1" else "0"
                            }
                        } else {
                            // The secondary config is used unless it has no pod flag, then the primary one
                            val secondaryConfig = adResponse?.secondaryAsi?.config
                            val podConfig = if (secondaryConfig?.podEnabled == null) adResponse?.primaryAsi?.config else secondaryConfig
                            // When the secondary config has no pod flag, the primary config must
                            // carry one, or the !! here throws.
                            if (podConfig != null && podConfig.podEnabled!! == 1 && adViewHolder.isPodSupported()) {
                                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                    Log.d("merc", a_2.i(adContext, " POD is Enabled"))
                                }

                                // The "podc" parameter must be present; a null fails at the !! on
                                // the next line.
                                val podc = getPmParam("podc")
                                // Same arithmetic as the VMAP case, but with podc in place of
                                // adCount: podc 4 and adCount2 1 give 3.
                                adspotIndex = podc!! - adCount2
                                if (TextUtils.isEmpty(errorTitle)) {
                                    adIdKey = "" + podc
                                    adIdValue = "" + podc
                                    adKey = "1"
                                } else if (!TextUtils.isEmpty(errorTitle) && AdUtils.containsAdspotMarker(errorTitle!!)) {
                                    adIdKey = "" + podc
                                    adIdValue = "" + adspotIndex
                                    adKey = if (adspotIndex > 0) "1" else "0"
                                } else if (!TextUtils.isEmpty(errorTitle) && AdUtils.containsPodMarker(errorTitle!!)) {
                                    adIdKey = "" + podc
                                    adIdValue = "" + adspotIndex
                                    adKey = if (adspotIndex > 0) "1" else "0"
                                } else if (!TextUtils.isEmpty(errorTitle) && AdUtils.containsSlotMarker(errorTitle!!)) {
                                    adIdKey = "" + adspotIndex
                                    adIdValue = "" + adspotIndex
                                    adKey = if (adspotIndex > 0) "1" else "0"
                                }
                            } else {
                                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                                    Log.d("merc", a_2.i(adContext, " POD is Disabled"))
                                reportErrorTitle(errorTitle)
                            }
                        }
                    }

                    // These three values come from fields, not locals, so a branch that assigns
                    // none of them leaves whatever an earlier call stored; each URL in the loop
                    // gets the same three values.
                    val replacedUrl = AdUtils.replaceParam(actualUrl, "adreqs", adIdKey, true)
                    finalProxyUrl = AdUtils.replaceParam(replacedUrl, "adres", adIdValue, true)
                    finalProxyUrl = AdUtils.replaceParam(finalProxyUrl, "fs", adKey, true)

                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                        Log.d("merc", TrackerLogHelper.buildLogMessage(adContext, StringBuilder(), " replaced url for reporting ", finalProxyUrl))

                    // The client is built on first use and then reused for every later report from
                    // this controller.
                    if (adRequestClient == null) {
                        adRequestClient = AdRequestClient(adContext.getContext())
                    }
                    // The holder's config must be set by this point, or the !! throws.
                    adRequestClient!!.sendRequest(0, finalProxyUrl, null, AdUtils.getUserAgent(adContext.getContext()),0,null, adViewHolder.config!!.isNwhitEnabled)
                }
            }
        }
    }

    fun removeAdspot(adspotId: String, i: Int?) {
        var adspotKey = adspotId
        val adUtility = multiAdUtility
        // Without a multi-ad utility this does nothing. Keys missing from either map are skipped.
        if (adUtility != null) {
            if (i != null) {
                val rem = StringBuilder()
                rem.append(adspotKey)
                rem.append("_")
                // With an index the key gains a suffix: "abc" and 2 give "abc_2". Without one the
                // plain id is removed.
                rem.append(i.toInt())
                adspotKey = rem.toString()
            }
            if (adUtility.adspotMap.containsKey(adspotKey)) {
                adUtility.adspotMap.remove(adspotKey)
            }
            if (adUtility.campaignMap.containsKey(adspotKey)) {
                adUtility.campaignMap.remove(adspotKey)
            }
        }
    }

    fun addFcapCount(compainId: String?, key: String?) {
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
            Log.d("merc", TrackerLogHelper.buildLogMessage(adContext, StringBuilder(), ": Inside addFCAPCount.keykey=", key))
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
            Log.d("merc", TrackerLogHelper.buildLogMessage(adContext, StringBuilder(), ": Inside addFCAPCount.campaignId=", compainId))


        if (!adViewHolder.config!!.isMultiAd) {
            // The header name is lowercased with Locale.ROOT, so the lookup does not change with
            // the device locale; stored keys must be lowercase.
            if (responseHeaders != null && responseHeaders!!.containsKey(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().toLowerCase(Locale.ROOT))) {
                val jioDataValue = getJioDataValue(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().toLowerCase(Locale.ROOT))

                try {
                    // A missing header value becomes an empty string. That fails to parse, the
                    // outer catch handles it, and nothing is stored.
                    val jioDataJsonObject = JSONObject(jioDataValue ?: "")


                    // A top-level "fcr" wins. The "pod" path runs only when "fcr" is absent and a
                    // campaign id was given.
                    if (jioDataJsonObject.has("fcr")) {

                        var campaignIdKey: String? = null
                        val fcr = jioDataJsonObject.getString("fcr")
                        try {
                            // "fcr" holds JSON as a string, so it is parsed a second time.
                            // Failures here are caught locally and nothing is stored.
                            val fcr_object = JSONObject(fcr)
                            if (fcr_object.has("campaignid")) {
                                campaignIdKey = fcr_object.getString("campaignid")
                            }

                            if (campaignIdKey != null && !campaignIdKey.isEmpty() && fcr_object.has("mod") && fcr_object.getJSONObject(
                                    "mod"
                                ).has("fcr")
                            ) {
                                val mod = fcr_object.getJSONObject("mod").getJSONObject(
                                    "fcr"
                                )


                                val contextHolder = FcapManager.ContextHolder(adContext.getContext(), 7, 0)
                                contextHolder.store(
                                    adContext.getLogTag(),
                                    campaignIdKey,
                                    mod.toString(),
                                    key!!
                                )
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }

                    } else if (jioDataJsonObject.has("pod") && compainId != null) {
                        val podJsonObject = jioDataJsonObject.getJSONObject("pod")
                        if (podJsonObject.has("cmps") && podJsonObject.getJSONObject(
                                "cmps"
                            ).has(compainId)
                        ) {
                            val cmpObj = podJsonObject.getJSONObject("cmps")
                                .getJSONObject(compainId)
                            if (cmpObj.has("fcr")) {
                                val fcr = cmpObj.getString("fcr")
                                val fcr_object = JSONObject(fcr)
                                if (fcr_object.has("mod")) {
                                    val mod = fcr_object.getJSONObject("mod")
                                    if (mod.has("fcr")) {
                                        val fcr_mod = mod.getJSONObject("fcr")

                                        val contextHolder = FcapManager.ContextHolder(
                                            adContext.getContext(),
                                            7,
                                            0
                                        )
                                        contextHolder.store(
                                            adContext.getLogTag(),
                                            compainId,
                                            fcr_mod.toString(),
                                            key!!
                                        )
                                    }

                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } else {
            // Multi-ad frequency data comes from the parsed campaigns, not from the response
            // header.
            if (!TextUtils.isEmpty(compainId)) {
                var campObj =
                    if (adResponse?.secondaryAsi?.campaigns != null) findMultiAdEntry(
                        compainId!!,
                        adResponse!!.secondaryAsi!!.campaigns!!
                    ) else null

                // Secondary campaigns are searched first. Primary ones are only a fallback when no
                // match is found.
                if (campObj == null && (adResponse?.primaryAsi?.campaigns != null)) {
                    campObj = findMultiAdEntry(
                        compainId!!,
                        adResponse!!.primaryAsi!!.campaigns!!
                    )
                }
                if (campObj != null) {
                    val fcr: String? = campObj.config?.fcr
                    // Nothing is stored when the campaign has no fcr value or an empty one.
                    if (!TextUtils.isEmpty(fcr)) {
                        val contextHolder = FcapManager.ContextHolder(adContext.getContext(), 7, 0)
                        contextHolder.store(
                            adContext.getLogTag(),
                            compainId!!,
                            fcr.toString(),
                            key!!
                        )
                    }
                }

            }

        }

    }


    fun handleMediationResponse(
        responseBody: String?,
        responseHeaders: Map<String, Any>?
    ) {
        try {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                // The headers passed in are only logged; the stored ones are used below.
                Log.d("merc", adContext.getLogTag() + ": JioAdViewController mediationFlow() response:" + responseBody)

            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                Log.d("merc", adContext.getLogTag() + ": JioAdViewController mediationFlow() headers:" + responseHeaders)

            val map_AsiSubType_playableAdArray = getPlayableAdArray()
            val playableAdsArray = map_AsiSubType_playableAdArray.second
            // Only the first playable entry is passed on. It is null when the array is null,
            // empty, or starts with a non-object.
            var obj = playableAdsArray?.optJSONObject(0)
            // The stored response headers are handed on, not the ones passed in
            adContainer?.onCacheMediationAd(obj, responseBody, this.responseHeaders)

        } catch (e: JSONException) {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                Log.e("merc", a_2.i(adContext, ": Error while parsing Mediation header"))
            // Any JSON parse failure here is reported as a no-fill rather than rethrown.
            val jioAdErrorObj = TrackerLogHelper.buildError(
                JioAdError,
                JioAdError.JioAdErrorType.ERROR_NOFILL,
                "No ads in inventory"
            )
            (errorReporter as AdErrorListener).reportAdError(
                jioAdErrorObj,
                false,
                CdnLogPriority.HIGH,
                "processSelectedPromotionalResponse",
                "JioAdViewController",
                "NoFillFromMediation",
                null
            )
        }

    }

}
