package com.galsavik.jioads.controller

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAdViewAccessor
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdConfig2
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdContainer2
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.instream.video.vodVmap.VodVmapHandler
import com.galsavik.jioads.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.multiad.MultiAdUtility
import com.galsavik.jioads.multiad.model.Campaign
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.network.NetworkTaskListener
import com.galsavik.jioads.utils.Constants
import com.galsavik.jioads.util.LogUtil
import app.ads.video.AdTrackingListener
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Controller for one ad view. The init block builds the ad-type-specific container by reflection
 * and links it to an AdContainer2 that receives view events through AdViewListener.
 */
class AdViewController(
    iJioAdView: JioAdViewAccessor,
    mJioAdCallback: AdErrorListener
) {
    /**
     * The constructor assigns the AdErrorListener callback here, so the cast back to
     * AdErrorListener in the init catch block always succeeds.
     */
    val errorReporter: ControllerMarker = mJioAdCallback

    var isResponseParsed: Boolean = false
    var isClosed: Boolean = false
    val adContext: AdConfig = iJioAdView
    var adUrl: String? = ""
    var adIdValue: String = ""
    var adIdKey: String = ""
    var responseBody: String? = null
    var responseHeaders: Map<String?, String?>? = null
    var mediaType: JioAds.MediaType = JioAds.MediaType.NONE
    var autoPlay: Boolean = false
    var adsLoaded: Boolean = false
    var isMultiAd: Boolean = false
    var isBackupRequest: Boolean = false
    var googleAdManagerUnitId: String? = null
    var adCount: Int = 20
    var adPodIndex: Int = 20
    var googleAdView: AdView? = null
    var teValue: String = ""
    var hasPendingAd: Boolean = false
    var isHtmlAd: Boolean = false
    var adResponse: AdTrackingListener? = null
    var adResponse2: AdResponse? = null
    val adViewHolder = AdController(this)
    var adContainer3: AdContainer? = null
    var hasPendingSequence: Boolean = false
    var responseReceived: Boolean = false
    var containerView: ViewGroup? = null
    var adContainer2: AdContainer2? = null
    var adRequestTime: Long = -1
    var adRequestUrl: String? = null
    var placeholderDrawable: Drawable? = null
    var placeholderDrawable2: Drawable? = null
    var networkListener: NetworkTaskListener? = null
    var adCache: HashMap<String?, Any?>? = null
    var tempLandingUrl: String? = null
    var adArray: JSONArray? = null
    var adPodEnabled = false

    companion object {
        var listenerMap: HashMap<String?, ArrayList<AdRequestListener?>?>? = null

        /**
         * Listeners are grouped under instreamAdCacheKey + "_" + requestId. A null part becomes
         * the text "null", so ("k", null) and ("k", "null") share a list. Null or repeated
         * listeners are appended as well, so the same listener can appear more than once.
         */
        fun addListener(instreamAdCacheKey: String?, requestId: String?, listener: AdRequestListener?) {
            if (listenerMap == null) {
                listenerMap = HashMap()
            }
            var listenerList: ArrayList<AdRequestListener?>? =
                listenerMap!![instreamAdCacheKey + "_" + requestId]
            if (listenerList != null) {
                listenerList.add(listener)
            } else {
                listenerList = ArrayList()
                listenerList.add(listener)
            }
            // The put stores a newly created list. For an existing list it only re-stores the same
            // reference.
            listenerMap!![instreamAdCacheKey + "_" + requestId] = listenerList
            val message = (requestId
                    + ": listenerList size= "
                    + listenerMap!![instreamAdCacheKey + "_" + requestId]?.size)
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.d("merc", message)
            }
        }
    }

    var multiAdUtility: MultiAdUtility? = null
    var vodVmapHandler: VodVmapHandler? = null

    var adRequestClient: AdRequestClient? = null
    var isExoPlayerAvailable: Boolean = false
    var vmapListener: VmapResponseListeners? = null

    /**
     * Returns the first campaign whose request map holds imgKey. HashMap order is unspecified, so
     * if several campaigns hold the key, which one wins is not fixed. imgKey must be non-null
     * because of the !!. Callers in this class check that it is non-empty first.
     */
    fun findMultiAdEntry(
        imgKey: String?,
        campaigns: HashMap<String?, HashMap<String?, Campaign?>?>
    ): Campaign? {
        for (campaignKey in campaigns.keys) {
            val adRequestsMap = campaigns[campaignKey]
            if (adRequestsMap != null && adRequestsMap.containsKey(imgKey!!)) {
                return adRequestsMap[imgKey]
            }
        }
        return null
    }

    /**
     * Only an empty header map falls back to the stored responseHeaders; getClickId falls back
     * only on null. The JIO_DATA key is looked up in lower case, so the map's keys must already be
     * lower-cased. Only the string "1" means enabled. Missing data, parse errors and unmatched ads
     * all yield false.
     */
    fun isStreamingEnabled(
        jsTrackerType: String?,
        imgKey: String?,
        responseHeaders: Map<String?, String?>
    ): Boolean {
        var responseHeaders: Map<String?, String?>? = responseHeaders
        if (responseHeaders?.isEmpty() == true) {
            responseHeaders = this.responseHeaders
        }
        if (responseHeaders?.isNotEmpty() == true) {
            if (!isMultiAd &&
                Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT) in responseHeaders &&
                !TextUtils.isEmpty(jsTrackerType)
            ) {
                val headerValue =
                    responseHeaders[Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)]
                if (!TextUtils.isEmpty(headerValue) && !TextUtils.isEmpty(jsTrackerType)) {
                    try {
                        val mainJson = JSONObject(headerValue!!)
                        if (!isMultiAd && (mainJson.has("pod") || mainJson.has("fbk"))) {
                            val podJson =
                                if (mainJson.has("pod")) mainJson.getJSONObject("pod") else mainJson.getJSONObject(
                                    "fbk"
                                )
                            if (podJson.has("cmps")) {
                                val cmpsJson = podJson.getJSONObject("cmps")
                                val cmpsJsonKeys: Iterator<String> = cmpsJson.keys()
                                while (cmpsJsonKeys.hasNext()) {
                                    val cmpsKey = cmpsJsonKeys.next()
                                    val cmpsJson2 = cmpsJson.getJSONObject(cmpsKey)
                                    if (cmpsJson2.has("ads")) {
                                        val adsJson = cmpsJson2.getJSONObject("ads")
                                        if (adsJson.has(jsTrackerType)) {
                                            val adJson = adsJson.getJSONObject(jsTrackerType!!)
                                            if (adJson.has("strm")) {
                                                // The first campaign with an ad for jsTrackerType
                                                // that carries "strm" decides. Campaigns are visited
                                                // in JSON key order.
                                                return adJson.getString("strm") == "1"
                                            }
                                        }
                                    }
                                }
                            }
                            // The pod/fbk section was present, but no matching ad had "strm".
                            return false
                        }
                        if (mainJson.has("strm")) {
                            return mainJson.getString("strm") == "1"
                        }
                    } catch (e: Exception) {
                        val message =
                            adContext.getAdspotId() + ": Exception fetching streaming enabled flag from header"
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", message)
                        }
                    }
                }
                return false
            } else if (isMultiAd && !jsTrackerType.isNullOrEmpty() && !imgKey.isNullOrEmpty()) {
                var selectedEntry: Campaign? = null
                val campaigns = adResponse2?.asi?.campaigns
                if (campaigns != null) {
                    selectedEntry = findMultiAdEntry(imgKey, campaigns)
                }
                if (selectedEntry == null) {
                    val fallbackCampaigns = adResponse2?.fallbackAsi?.campaigns
                    if (fallbackCampaigns != null) {
                        selectedEntry = findMultiAdEntry(imgKey, fallbackCampaigns)
                    }
                }
                if (selectedEntry?.ads?.containsKey(jsTrackerType) == true) {
                    val adsJson = selectedEntry.ads!![jsTrackerType]
                    if (adsJson?.adConfig?.streamingFlag == "1") {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Order of precedence: a top-level "cid" header wins over everything. Next comes the JIO_DATA
     * JSON (non-multi-ad), then the campaign adConfig (multi-ad). Returns null when nothing
     * matches.
     */
    fun getClickId(
        jsTrackerType: String?,
        imgKey: String?,
        headerMap: Map<String?, String?>?
    ): String? {
        var clickId: String? = null
        val responseHeaders: Map<String?, String?>? = headerMap ?: this.responseHeaders
        if (responseHeaders?.isNotEmpty() == true) {
            if (responseHeaders.containsKey("cid")) {
                clickId = responseHeaders["cid"]
            } else if (!isMultiAd &&
                Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT) in responseHeaders &&
                !TextUtils.isEmpty(jsTrackerType)
            ) {
                val headerValue =
                    responseHeaders[Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)]
                if (!TextUtils.isEmpty(headerValue) && !TextUtils.isEmpty(jsTrackerType)) {
                    try {
                        val mainJson = JSONObject(headerValue!!)
                        // As in isStreamingEnabled, once "pod" or "fbk" is present, a top-level
                        // "cid" in the JSON is ignored and no match returns null.
                        if (!isMultiAd && (mainJson.has("pod") || mainJson.has("fbk"))) {
                            val podJson =
                                if (mainJson.has("pod")) mainJson.getJSONObject("pod") else mainJson.getJSONObject(
                                    "fbk"
                                )
                            if (podJson.has("cmps")) {
                                val cmpsJson = podJson.getJSONObject("cmps")
                                val cmpsJsonKeys: Iterator<String> = cmpsJson.keys()
                                while (cmpsJsonKeys.hasNext()) {
                                    val cmpsKey = cmpsJsonKeys.next()
                                    val cmpsJson2 = cmpsJson.getJSONObject(cmpsKey)
                                    if (cmpsJson2.has("ads")) {
                                        val adsJson = cmpsJson2.getJSONObject("ads")
                                        if (adsJson.has(jsTrackerType)) {
                                            val adJson = adsJson.getJSONObject(jsTrackerType ?: "")
                                            if (adJson.has("cid")) {
                                                return adJson.getString("cid")
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (mainJson.has("cid")) {
                            clickId = mainJson.getString("cid")
                        }
                    } catch (e: Exception) {
                        val message =
                            adContext.getAdspotId() + ": Exception fetching click id from header"
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", message)
                        }
                    }
                }
            } else if (isMultiAd && !jsTrackerType.isNullOrEmpty() && !imgKey.isNullOrEmpty()) {
                val adResponse = adResponse2
                var selectedEntry: Campaign? = null
                val campaigns = adResponse?.asi?.campaigns
                if (campaigns != null) {
                    selectedEntry = findMultiAdEntry(imgKey, campaigns)
                }
                if (selectedEntry == null) {
                    val fallbackCampaigns = adResponse?.fallbackAsi?.campaigns
                    if (fallbackCampaigns != null) {
                        selectedEntry = findMultiAdEntry(imgKey, fallbackCampaigns)
                    }
                }
                if (selectedEntry?.ads?.containsKey(jsTrackerType) == true) {
                    val adsJson = selectedEntry.ads!![jsTrackerType]
                    if (adsJson?.adConfig != null) {
                        // Returns adConfig.clickId even when it is null. The search does not go on
                        // to other campaigns.
                        return adsJson.adConfig!!.clickId
                    }
                }
            }
        }
        return clickId
    }

    /**
     * Every class named below must have a public constructor taking (ViewGroup, ControllerMarker,
     * AdConfig, AdConfig2). It receives parentContainer, the callback, iJioAdView and adViewHolder
     * in that order. Renaming or moving one of these classes only fails at runtime, in the catch
     * below.
     */
    init {
        try {
            var className = ""
            when (iJioAdView.adView.mAdType) {
                JioAdView.AD_TYPE.INSTREAM_VIDEO -> className = "com.galsavik.jioads.instream.video.InstreamVideo"
                JioAdView.AD_TYPE.NATIVE -> className = "com.galsavik.jioads.native.NativeAdController"
                JioAdView.AD_TYPE.INTERSTITIAL -> className = "com.galsavik.jioads.interstitial.InterstitialAdController"
                JioAdView.AD_TYPE.INSTREAM_AUDIO -> className = "com.galsavik.jioads.instream.audio.InstreamAudio"
                JioAdView.AD_TYPE.HTML -> className = "com.galsavik.jioads.native.NativeAdController"
                JioAdView.AD_TYPE.APP_BANNER -> className = "com.galsavik.jioads.native.NativeAdController"
                JioAdView.AD_TYPE.BANNER -> className = "com.galsavik.jioads.native.NativeAdController"
                else -> {}
            }

            // An unhandled ad type reports ERROR_CACHE_AD but still goes on to create
            // adContainer2, leaving adContainer3 null.
            if (className.isNotEmpty()) {
                val classTypeObject = Class.forName(className)
                val parameterTypes = arrayOf<Class<*>>(
                    ViewGroup::class.java,
                    ControllerMarker::class.java,
                    AdConfig::class.java,
                    AdConfig2::class.java
                )
                val constructorTypeObject = classTypeObject.getConstructor(*parameterTypes)

                adContainer3 = constructorTypeObject?.newInstance(
                    iJioAdView.adView.parentContainer,
                    mJioAdCallback,
                    iJioAdView,
                    adViewHolder
                ) as AdContainer?
            } else {
                LogUtil.error(iJioAdView.getAdspotId() + ":  Class not found")
                val error = JioAdError.create(JioAdError.JioAdErrorType.ERROR_CACHE_AD)
                error.errorDescription = "Class not found"
                mJioAdCallback.onAdError(
                    error,
                    false,
                    CdnLogPriority.HIGH,
                    "makeAdRequest:onError",
                    "JioAdViewController",
                    "Class not found",
                    null
                )
            }
            checkExoPlayerDependency()
            // adContainer2 must exist before adContainer3 is given it as parent. If anything above
            // throws, adContainer2 stays null.
            adContainer2 = AdContainer2(iJioAdView.getContext(), iJioAdView)
            adContainer3?.setParentContainer(adContainer2!!)
            adContainer2!!.setViewListener(AdViewListener(this))
        } catch (e: Exception) {
            // printStackTrace() returns Unit, so the message ends with "kotlin.Unit"
            LogUtil.error(adContext.getAdspotId() + ": Class not found: " + e.printStackTrace())
            val error = TrackerLogHelper.createError(
                JioAdError.Companion, JioAdError.JioAdErrorType.ERROR_CACHE_AD,
                "Class not found"
            )

            (errorReporter as AdErrorListener).onAdError(
                error,
                false,
                CdnLogPriority.HIGH,
                "makeAdRequest:onError",
                "JioAdViewController",
                "Class not found",
                null
            )
        }

    }

    /**
     * The flags are set before logging, so the logged isClosed is always true. Marking the
     * response as received and no ad pending comes before any fallback is started.
     */
    fun handlePgmNoFill() {
        isClosed = true
        hasPendingAd = false
        responseReceived = true
        val message = adContext.getAdspotId() + ": pgm isPgmNoFill: " + isClosed
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.d("merc", message)
        }

        // Instream video with the looping pod variant moves on to the next video instead of
        // falling back to promo or backup. Every other ad type goes through
        // processSelectedPromotionalResponse.
        if (adContext.getAdType() == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
            if (adContext.getAdPodVariant() == JioAdView.AdPodVariant.INFINITE_AD_DURATION_WITH_LOOP) {
                val nextVideoMessage = adContext.getAdspotId() + ": pgm no fill prepare next video"
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", nextVideoMessage)
                }
                adContainer3?.prepareNextVideoAd()
            } else if (isPgmEligible()) {
                val promoBackupMessage =
                    adContext.getAdspotId() + ": pgm no fill only pgm configured & continue with promo or backup"
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", promoBackupMessage)
                }
                adContainer3?.continueWithPromoBackSelection()
            } else {
                val promoMessage = adContext.getAdspotId() + ": pgm no fill load promo ad from the list"
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", promoMessage)
                }
                adContainer3?.onHandleNoFillPgm()
            }
        } else {
            val localPromoMessage =
                adContext.getAdspotId() + ": pgm no fill so it will use local promo or backup : " + responseBody
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.d("merc", localPromoMessage)
            }
            processSelectedPromotionalResponse()
        }

    }
}
