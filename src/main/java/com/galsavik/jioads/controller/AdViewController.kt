/*
 * Runs one ad spot from request to display. The constructor builds an ad-type-specific container
 * by reflection. loadMasterConfig decides whether the app's master config must be fetched first,
 * and proceedWithAdRequest then either selects from cached multi-ad data or calls requestAd2 to go
 * to the network. Replies enter processResponse, which stores the response headers, applies the
 * trusted-app gate and routes the body to multi-ad parsing and selection, mediation or the
 * container's onAdDataUpdate. State is shared through this object's fields, through shared
 * preferences keyed by ad spot, package and language, and through maps on MultiAdManager,
 * MultiAdQueue and the companion's listenerMap.
 */
package com.galsavik.jioads.controller

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import app.ads.video.AdTrackingListener
import app.ads3.MultiRoleHolder
import app.util.GeneralUtils
import com.galsavik.jioads.adinterfaces.AdCacheListener
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdError.JioAdErrorType
import com.galsavik.jioads.adinterfaces.JioAdEvent
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAdViewAccessor
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.JioAdsMetadata
import com.galsavik.jioads.adinterfaces.JioVmapAdsLoader
import com.galsavik.jioads.cdnlogging.CdnLogInfo
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdConfig2
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdContainer2
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.instream.video.vodVmap.VodVmapHandler
import com.galsavik.jioads.instreamads.vmapParser.model.VmapModel
import com.galsavik.jioads.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.location.LocationTracker
import com.galsavik.jioads.multiad.MultiAdManager
import com.galsavik.jioads.multiad.MultiAdQueue
import com.galsavik.jioads.multiad.MultiAdUtility
import com.galsavik.jioads.multiad.model.Asi
import com.galsavik.jioads.multiad.model.Ad
import com.galsavik.jioads.multiad.model.Campaign
import com.galsavik.jioads.multiad.model.CampaignConfig
import com.galsavik.jioads.multiad.model.MultiAdConfig
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.network.NetworkTaskListener
import com.galsavik.jioads.util.AdPlacementUtils
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.util.FiboRetryTimer
import com.galsavik.jioads.util.LogUtil
import com.galsavik.jioads.utils.Constants
import com.google.android.gms.internal.ads.a_2
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.Pair
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import parser.ResponseParser
import session.AdSession
import storage.NetworkUtils


/**
 * Controller for one ad view. The init block builds the ad-type-specific container by reflection
 * and links it to an AdContainer2 that receives view events through AdViewListener.
 *
 * Controls ad display and non-display flag of AdView.
 *
 * Per-ad-spot controller state. It keeps the companion container and its size, a cached
 * master-config listener and the current VMAP handler. It also builds the ad request header
 * object.
 */
class AdViewController(
    iJioAdView: JioAdViewAccessor,
    mJioAdCallback: AdErrorListener
) {
    /**
     * The error callback is kept under the ControllerMarker type, so each call site casts it back
     * to AdErrorListener before reporting. The init block hands the same object to the reflected
     * container's constructor, and processVmap passes it on to VodVmapHandler.
     */
    val errorReporter: ControllerMarker = mJioAdCallback

    var isResponseParsed: Boolean = false
    var isClosed: Boolean = false
    /**
     * Typed as AdConfig, this accessor answers every question about the spot here: ids, ad type
     * and state, the Android context, metadata and publisher settings such as timeouts. The init
     * block also passes it as the container's AdConfig argument.
     */
    val adContext: AdConfig = iJioAdView
    /**
     * processMediationAd hands this to onVmapResponseReceived when it accepts a native or video
     * mediation entry. It is trimmed of leading and trailing characters up to the space character
     * first, and a null value is passed as null.
     */
    var adUrl: String? = ""
    var adIdValue: String = ""
    var adIdKey: String = ""
    /**
     * processSelectedPromotionalResponse renders this body after a programmatic no-fill, and
     * reports NOFILL instead when it is null. destroyAd sets it back to null.
     */
    var responseBody: String? = null
    /**
     * Holds the last response header map. processResponseHeaders stores it only when the JIO_DATA
     * header is present, and handleSuccessState stores it unconditionally for single ads.
     * destroyAd clears it. The header helpers (getJioDataValue, isJsonResponse, isNwhitEnabled,
     * applyResponseConfig and others) read it with lowercased keys.
     */
    var responseHeaders: Map<String, String>? = null
    /**
     * Media cache choice written by applyResponseConfig. A header mdc of 1 gives ALL and -1 gives
     * NONE; anything else falls back to the publisher's media type.
     */
    var mediaType: JioAds.MediaType = JioAds.MediaType.NONE
    var autoPlay: Boolean = false
    var adsLoaded: Boolean = false
    /**
     * proceedWithAdRequest sets this to true when the master config enables multi-ad for the spot.
     * While it is true, most lookups (click id, streaming flag, playable ads, trusted app) read
     * the parsed adResponse2 model instead of the JIO_DATA header, and replies are routed to
     * multi-ad parsing.
     */
    var isMultiAd: Boolean = false
    /**
     * Each processResponse copies its argument here, a null argument counting as false. destroyAd
     * resets it.
     */
    var isBackupRequest: Boolean = false
    var googleAdManagerUnitId: String? = null
    /**
     * Holds the request timeout value. applyResponseConfig overwrites it with the positive adrt
     * value from the headers or with the publisher's timeout, and requestAd2 logs it as the
     * timeout and passes it to makeRequest. Until a response has been applied it keeps the
     * starting value 20.
     */
    var adCount: Int = 20
    var adPodIndex: Int = 20
    var googleAdView: android.view.View? = null
    /**
     * Sent with every request and given to MultiAdUtility. proceedWithAdRequest reads it from the
     * app-level master config preference, and falls back to the spot config's te when that value
     * is empty or 0.
     */
    var teValue: String = ""
    var hasPendingAd: Boolean = false
    var isHtmlAd: Boolean = false
    /**
     * Mediation holder used by showAd for interstitials that have a pending native mediation
     * sequence. It supplies the mediation class, the instance whose showAd is invoked by
     * reflection, and the listener that is told when that call fails.
     */
    var adResponse: AdTrackingListener? = null
    /**
     * Parsed master config and multi-ad model. proceedWithAdRequest builds it from the stored
     * master config when it is null, handleSuccessState attaches parsed multi-ad data to it, and
     * most multi-ad helpers read it, treating null as no config. destroyAd drops it.
     */
    var adResponse2: AdResponse? = null
    /**
     * Wrapper built around this controller. It is passed as the reflected container's AdConfig2
     * argument, to AdPlacementUtils and to VodVmapHandler. Several methods read flags and the
     * response model back through it.
     */
    val adViewHolder = AdController(this)
    /**
     * Ad-type-specific container created by reflection in the init block. It stays null when the
     * ad type maps to no class or when construction throws; every use is null-safe, so those calls
     * then do nothing. destroyAd calls onDestroy on it and drops it.
     */
    var adContainer3: AdContainer? = null
    var hasPendingSequence: Boolean = false
    var responseReceived: Boolean = false
    var containerView: ViewGroup? = null
    /**
     * Host view created in the init block after the reflected container. The container receives it
     * as its parent, and AdViewListener receives its view events. destroyAd releases it, detaches
     * it from its parent and clears its callback.
     */
    var adContainer2: AdContainer2? = null
    /**
     * onPgmPrepared sets this to the PGM expiry instant in epoch milliseconds (now plus the
     * campaign's pgmExpiry minutes), or to -1 when the response has no PGM campaign.
     */
    var adRequestTime: Long = -1
    /**
     * setAudioCompanionContainer keeps the companion height text here and compares it on the next
     * call to skip a repeated setup. destroyAd clears it.
     */
    var adRequestUrl: String? = null
    /**
     * Drawable last forwarded with the audio companion container by setAudioCompanionContainer,
     * together with placeholderDrawable2.
     */
    var placeholderDrawable: Drawable? = null
    var placeholderDrawable2: Drawable? = null
    /**
     * Master config fetch listener, created once by loadMasterConfig and reused for later fetches.
     * Its onSuccess runs proceedWithAdRequest, and its onError only logs. destroyAd removes it
     * from MultiAdManager.packageMap for this package and drops it.
     */
    var networkListener: NetworkTaskListener? = null
    var adCache: HashMap<String?, Any?>? = null
    var tempLandingUrl: String? = null
    /**
     * Mediation entries set by processMediationAd, taken from the multi-ad config's mediation JSON
     * or from the med field of the JIO_DATA header. For single ads, getPlayableAdArray returns
     * this array when it is not empty.
     */
    var adArray: JSONArray? = null
    /**
     * True after processMediationAd finds a video mediation entry at the spot's index. A native
     * entry returns before this flag is updated.
     */
    var adPodEnabled = false
    /**
     * setAudioCompanionContainer keeps the companion width text here, paired with the height in
     * adRequestUrl. destroyAd clears it.
     */
    var adTagUrl: String? = null
    var adKey: String? = null
    var isAdClosed = false
    var canDisplayAd = false
    var parentContainer: ViewGroup? = null
    var iconDrawable: Drawable? = null
    var backgroundDrawable: Drawable? = null
    var adParams: HashMap<String, Any?>? = null
    var responseParser: ResponseParser? = null
    var isAdRequested = false
    /**
     * Set by loadPgm. While it is true, showAdView reports NOFILL and shows nothing once
     * isPgmNotExpired says the PGM expiry has passed.
     */
    var isPgmAdRendering: Boolean = false
    /**
     * When true, showAdView removes all children of adContainer2 before showing. A programmatic ad
     * sets it back to false.
     */
    var isMultiAdView: Boolean = false
    var adSequenceKey: String? = null
    var blockKey: String? = null
    /**
     * Count passed to sendRequest for the programmatic request in loadPgm.
     */
    var ztpAdsCount: Int = 0
    var isPrepared: Boolean = false
    var adDrawable: Drawable? = null
    var customDataMap: HashMap<*, *>? = null
    var adsArray: JSONArray? = null
    var adSession: AdSession? = null
    /**
     * Media timeout chosen by applyResponseConfig: a positive mdt from the headers, else the
     * publisher's media timeout.
     */
    var mediaTimeOut = 0
    var autoRefresh: Boolean = false
    var isMediationAd: Boolean = false

    companion object {
        /**
         * getAdPodPosition passes this property name to getPmParam to read the pod count from the
         * spot config.
         */
        private const val MIDROLL_POD_COUNT: String = "podc"
        @JvmField
        var sharedMap: HashMap<Any, Any>? = null

        /**
         * Holds listeners waiting on an in-flight pod multi-ad request, keyed by package name and
         * ad spot id joined with an underscore. requestAd2 treats an existing entry as a request
         * already on its way: it only appends its listener and does not send another request.
         */
        var listenerMap: HashMap<String?, ArrayList<AdRequestListener?>?>? = null

        /**
         * Appends the listener to the list stored under the joined key, creating the list on first
         * use and the map itself when absent. Null arguments become the text null inside the key.
         * The same listener can be added twice, because nothing checks for duplicates.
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
            // The list is written back on every call. This is what stores a newly created list; an
            // existing list is simply put back under the same key.
            listenerMap!![instreamAdCacheKey + "_" + requestId] = listenerList
            val message = (requestId
                    + ": listenerList size= "
                    + listenerMap!![instreamAdCacheKey + "_" + requestId]?.size)
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.d("merc", message)
            }
        }
    }

    /**
     * Built on the first selectAd with the values current at that moment (language-keyed ad id,
     * teValue, nwhit flag, package name, hybrid flag) and reused afterwards. updateAdWeightage,
     * updateExpiredAds and removeAdspot do nothing while it is null.
     */
    var multiAdUtility: MultiAdUtility? = null
    /**
     * Handler for the current VMAP, replaced by each processVmap call. closeAdBreak releases its
     * player and fires the break events.
     */
    var vodVmapHandler: VodVmapHandler? = null

    /**
     * Network client. requestAd2 creates a fresh one per request, loadPgm and reportToServer
     * create one only when none exists, and destroyAd cancels and drops it.
     */
    var adRequestClient: AdRequestClient? = null
    /**
     * Set once in the init block by checkExoPlayerDependency.
     */
    var isExoPlayerAvailable: Boolean = false
    /**
     * Set from the cache listener given to loadMasterConfig. When it is non-null, single-ad
     * successes go to it instead of the container, and mediation acceptance and error results are
     * reported to it as well.
     */
    var vmapListener: VmapResponseListeners? = null

    /**
     * Looks up a campaign by id inside a two-level map in which each outer value maps campaign ids
     * to Campaign objects. Returns the first hit in the outer map's iteration order, or null when
     * no group holds the id. imgKey must not be null, because it is force-unwrapped for the
     * containsKey check.
     */
    fun findMultiAdEntry(
        imgKey: String?,
        campaigns: HashMap<*, *>
    ): Campaign? {
        // The callers pass HashMaps, so if two groups held the same id, which one wins is not
        // fixed by this loop.
        for (campaignKey in campaigns.keys) {
            val adRequestsMap = campaigns[campaignKey] as HashMap<*, *>?
            if (adRequestsMap != null && adRequestsMap.containsKey(imgKey!!)) {
                return adRequestsMap[imgKey] as Campaign?
            }
        }
        return null
    }

    /**
     * Decides whether the ad named by jsTrackerType (and, for multi-ad, by campaign id imgKey) is
     * a streaming ad, meaning a text flag strm equal to 1. Single ads read the flag from the
     * JIO_DATA header JSON, and multi-ad spots read it from the parsed campaign model. Returns
     * false when headers are empty, the tracker type is missing or any JSON step throws.
     */
    fun isStreamingEnabled(
        jsTrackerType: String?,
        imgKey: String?,
        responseHeaders: Map<String, String>
    ): Boolean {
        // An empty header map falls back to the stored responseHeaders. A non-empty map is used as
        // passed, even if the stored map differs.
        var responseHeaders: Map<String, String>? = responseHeaders
        if (responseHeaders?.isEmpty() == true) {
            responseHeaders = this.responseHeaders
        }
        if (responseHeaders?.isNotEmpty() == true) {
            // Single-ad path: the JIO_DATA header, looked up by its lowercased name, must be
            // present and a tracker type must be given.
            if (!isMultiAd &&
                Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT) in responseHeaders &&
                !TextUtils.isEmpty(jsTrackerType)
            ) {
                val headerValue =
                    responseHeaders[Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)]
                if (!TextUtils.isEmpty(headerValue) && !TextUtils.isEmpty(jsTrackerType)) {
                    try {
                        val mainJson = JSONObject(headerValue!!)
                        // A pod object takes precedence over fbk. When either one exists, the
                        // top-level strm is never consulted.
                        if (!isMultiAd && (mainJson.has("pod") || mainJson.has("fbk"))) {
                            val podJson =
                                if (mainJson.has("pod")) mainJson.getJSONObject("pod") else mainJson.getJSONObject(
                                    "fbk"
                                )
                            if (podJson.has("cmps")) {
                                val cmpsJson = podJson.getJSONObject("cmps")
                                // Header shape walked here: pod (or fbk), then cmps, then campaign
                                // id, then ads, then tracker type, then strm. For example, with
                                // jsTrackerType t1, the header
                                // {"pod":{"cmps":{"c9":{"ads":{"t1":{"strm":"1"}}}}}} returns
                                // true.
                                val cmpsJsonKeys: Iterator<String> = cmpsJson.keys()
                                while (cmpsJsonKeys.hasNext()) {
                                    val cmpsKey = cmpsJsonKeys.next()
                                    val cmpsJson2 = cmpsJson.getJSONObject(cmpsKey)
                                    if (cmpsJson2.has("ads")) {
                                        val adsJson = cmpsJson2.getJSONObject("ads")
                                        if (adsJson.has(jsTrackerType)) {
                                            val adJson = adsJson.getJSONObject(jsTrackerType!!)
                                            if (adJson.has("strm")) {
                                                // The first campaign that lists the tracker type
                                                // with an strm field decides the result, and later
                                                // campaigns are not checked. getString also turns a
                                                // numeric 1 into the text 1, so both forms match.
                                                return adJson.getString("strm") == "1"
                                            }
                                        }
                                    }
                                }
                            }
                            // A pod or fbk object without a matching tracker entry yields false.
                            return false
                        }
                        // For a plain header without pod or fbk, the top-level strm decides; its
                        // absence falls through to false.
                        if (mainJson.has("strm")) {
                            return mainJson.getString("strm") == "1"
                        }
                    } catch (e: Exception) {
                        // Malformed header JSON or a wrong node type is only logged, and the
                        // method then returns false.
                        val message =
                            adContext.getAdspotId() + ": Exception fetching streaming enabled flag from header"
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", message)
                        }
                    }
                }
                return false
            } else if (isMultiAd && !jsTrackerType.isNullOrEmpty() && !imgKey.isNullOrEmpty()) {
                // Multi-ad path: the campaign is searched in the primary campaigns first, and in
                // the fallback ones only when it is absent there.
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
                // The tracker type must be a key of the campaign's ads map. An ad config
                // streamingFlag of 1 gives true; anything else gives false.
                if (selectedEntry?.ads?.containsKey(jsTrackerType) == true) {
                    val adsJson = selectedEntry.ads!![jsTrackerType] as Ad?
                    if (adsJson?.adConfig?.streamingFlag == "1") {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Finds the click id for a response by trying, in order: a plain cid header; for single ads,
     * the JIO_DATA header (the per-campaign ad entry under pod or fbk, else its top-level cid);
     * for multi-ad, the campaign model's clickId. Returns null when nothing matches or parsing
     * fails.
     */
    fun getClickId(
        jsTrackerType: String?,
        imgKey: String?,
        headerMap: Map<String, String>?
    ): String? {
        var clickId: String? = null
        // Unlike isStreamingEnabled, only a null map falls back to the stored headers; an empty
        // map passed in yields null.
        val responseHeaders: Map<String, String>? = headerMap ?: this.responseHeaders
        if (responseHeaders?.isNotEmpty() == true) {
            // A plain cid header wins over every JSON source, for single and multi-ad spots alike.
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
                        // Same walk as in isStreamingEnabled: pod before fbk, then cmps, campaign,
                        // ads and the tracker type entry.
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
                                                // Returns the first campaign's cid for the tracker
                                                // type. If pod or fbk exists but no entry has a cid,
                                                // the result stays null, because the top-level cid
                                                // is read only when neither object exists.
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
                        // A parse failure is logged, and the method then returns whatever clickId
                        // already held.
                        val message =
                            adContext.getAdspotId() + ": Exception fetching click id from header"
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", message)
                        }
                    }
                }
            } else if (isMultiAd && !jsTrackerType.isNullOrEmpty() && !imgKey.isNullOrEmpty()) {
                // Multi-ad path mirrors isStreamingEnabled: primary campaigns, then fallback
                // campaigns, then the tracker type's ad config.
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
                    val adsJson = selectedEntry.ads!![jsTrackerType] as Ad?
                    if (adsJson?.adConfig != null) {
                        // An ad config that exists returns its clickId even when that value is
                        // null.
                        return adsJson.adConfig!!.clickId
                    }
                }
            }
        }
        // At this point clickId is null unless the plain cid header or the top-level JIO_DATA cid
        // supplied a value.
        return clickId
    }

    /**
     * Chooses the container class from the ad type and builds it by reflection. NATIVE, HTML,
     * APP_BANNER and BANNER all share one native controller class. Any other type leaves the name
     * empty, which is reported as ERROR_CACHE_AD, while construction of adContainer2 still goes
     * ahead.
     */
    init {
        try {
            var className = ""
            when (iJioAdView.getAdView().mAdType) {
                JioAdView.AD_TYPE.INSTREAM_VIDEO -> className = "com.galsavik.jioads.instream.video.InstreamVideo"
                JioAdView.AD_TYPE.NATIVE -> className = "com.galsavik.jioads.native_.NativeAdController"
                JioAdView.AD_TYPE.INTERSTITIAL -> className = "com.galsavik.jioads.interstitial.InterstitialAdController"
                JioAdView.AD_TYPE.INSTREAM_AUDIO -> className = "com.galsavik.jioads.instream.audio.AudioAdPresenter"
                JioAdView.AD_TYPE.HTML -> className = "com.galsavik.jioads.native_.NativeAdController"
                JioAdView.AD_TYPE.APP_BANNER -> className = "com.galsavik.jioads.native_.NativeAdController"
                JioAdView.AD_TYPE.BANNER -> className = "com.galsavik.jioads.native_.NativeAdController"
                else -> {}
            }

            // Class.forName throws ClassNotFoundException when the class is absent from the build,
            // and the catch block below turns that into the same ERROR_CACHE_AD report.
            if (className.isNotEmpty()) {
                val classTypeObject = Class.forName(className)
                // getConstructor finds only a public constructor whose parameter types match these
                // four exactly, in this order. Any other signature throws NoSuchMethodException
                // and ends in the catch block.
                val parameterTypes = arrayOf<Class<*>>(
                    ViewGroup::class.java,
                    ControllerMarker::class.java,
                    AdConfig::class.java,
                    AdConfig2::class.java
                )
                val constructorTypeObject = classTypeObject.getConstructor(*parameterTypes)

                // Arguments follow the parameter order: the ad view's parent container, the error
                // callback, the accessor as AdConfig and adViewHolder as AdConfig2.
                adContainer3 = constructorTypeObject?.newInstance(
                    iJioAdView.getAdView().parentContainer,
                    mJioAdCallback,
                    iJioAdView,
                    adViewHolder
                ) as AdContainer?
            } else {
                // No return follows this report, so the rest of the block still runs: adContainer2
                // is created and adContainer3 stays null.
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
            // Runs before the containers are linked, so isExoPlayerAvailable is known from
            // construction onward.
            checkExoPlayerDependency()
            // The host container must exist before the next line hands it to the reflected
            // container as its parent.
            adContainer2 = AdContainer2(iJioAdView.getContext(), iJioAdView)
            adContainer3?.setParentContainer(adContainer2!!)
            // AdViewListener routes view events of the host container back into this controller.
            adContainer2!!.setViewListener(AdViewListener(this))
        } catch (e: Exception) {
            // printStackTrace() returns Unit, so the message ends with "kotlin.Unit"
            LogUtil.error(adContext.getAdspotId() + ": Class not found: " + e.printStackTrace())
            // Reached on any throw in the block, including reflection failures. A throw before the
            // host container is built also leaves adContainer2 null.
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
     * Handles a programmatic request that returned no ad. It marks the spot closed, clears the
     * pending-ad flag and flags a response as received, then picks the next step by ad type.
     * Instream video either prepares the next video, continues with promotional or backup
     * selection, or loads a promotional ad; other ad types render the stored responseBody.
     */
    fun handlePgmNoFill() {
        isClosed = true
        hasPendingAd = false
        responseReceived = true
        val message = adContext.getAdspotId() + ": pgm isPgmNoFill: " + isClosed
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.d("merc", message)
        }

        if (adContext.getAdType() == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
            // The infinite looping pod variant simply moves on to the next video ad.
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
                // This branch is taken when isPgmEligible is true, that is, when no cpd or dd
                // campaign has entries and the pgm group does.
                adContainer3?.continueWithPromoBackSelection()
            } else {
                val promoMessage = adContext.getAdspotId() + ": pgm no fill load promo ad from the list"
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", promoMessage)
                }
                // Other campaigns are present, so the container falls back to its no-fill handling
                // for promotional ads.
                adContainer3?.onHandleNoFillPgm()
            }
        } else {
            val localPromoMessage =
                adContext.getAdspotId() + ": pgm no fill so it will use local promo or backup : " + responseBody
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.d("merc", localPromoMessage)
            }
            // Non-video spots reuse the promotional response already held in responseBody.
            processSelectedPromotionalResponse()
        }

    }

    /**
     * Runs ad selection on a copy of the multi-ad response, and MultiAdSelectionListener receives
     * the result. The isMultiAd argument shadows the field: true selects from multi-ad campaigns,
     * false selects with fallback to backup ads. Hybrid spots with an article language refuse
     * backup selection and report ERROR_RENDITION_ERROR instead.
     */
    fun selectAd(isMultiAd: Boolean) {
        // MultiAdUtility is created only once. Later changes to teValue, language or headers do
        // not reach the existing instance.
        if (multiAdUtility == null) {
            multiAdUtility = MultiAdUtility(
                getAdIdWithLanguage(),
                adContext,
                this.teValue,
                isNwhitEnabled(),
                getAppPackageName() ?: adContext.context().packageName,
                hasMultiAdSequence(),
                MultiAdSelectionListener(this)
            )
        }

        // The copy from cloneMultiAdResponse has new top-level campaign maps, so adding or
        // removing top-level entries on it leaves adResponse2's maps unchanged. The nested maps
        // and config objects are still shared.
        val adResponse = cloneMultiAdResponse()
        // getDuration yields -1 unless a custom, publisher or server duration applies.
        val duration = getDuration()
        if (isMultiAd) {
            // getAdPodCount supplies the pod size, and the closed flag is handed on as the last
            // argument.
            multiAdUtility!!.selectMultiAd(adResponse, duration, getAdPodCount(), null, isClosed)
        } else if (hasMultiAdSequence() && !TextUtils.isEmpty(getLanguage())) {
            if (JioAds.getInstance()
                    .getLogLevel() != JioAds.LogLevel.NONE
            ) Log.d(
                "merc",
                "Ignoring backup ad selection incase of hybrid multi ad"
            )
            (errorReporter as AdErrorListener).reportError(
                TrackerLogHelper.createError(
                    JioAdError,
                    JioAdError.JioAdErrorType.ERROR_RENDITION_ERROR,
                    "No ad in Inventory"
                ),
                false,
                CdnLogPriority.HIGH,
                "selectFromAdCache",
                "JioAdViewController",
                "Ignoring backup ad selection incase of hybrid multi ad",
                null
            )
        } else {
            // Non-hybrid single-ad path: selection with fallback to backup campaigns.
            multiAdUtility!!.selectAdWithFallback(adResponse, duration, getAdPodCount(), null, isClosed)
        }
    }

    /**
     * Decides from stored ad-sequencing data whether this request must be skipped, and reports
     * ERROR_REQUEST_BLOCKED with errorCode when it is. The stored header rule has sh (compared
     * with the local show count), sk (compared with the local skip count) and sl (minutes). The
     * local record counts shows and skips and holds an absolute sleep deadline in milliseconds.
     * Any exception lets the request through.
     */
    fun isAdRequestBlocked(errorCode: Int?): Boolean {
        try {
            val adSpotSequence = NetworkUtils.getPreference(
                adContext.context(),
                "ad_seq_and_blk_pref",
                Context.MODE_PRIVATE,
                "",
                "adspotSequenceHeader_" + adContext.adId(),
            ) as String

            // With no stored header rule, sequencing is off for the spot.
            if (TextUtils.isEmpty(adSpotSequence)) {
                return false
            }
            val sequence = JSONObject(adSpotSequence)
            // A missing local record starts with zero counts, no deadline and an unfinished cycle.
            var adSpotSeqLocal = NetworkUtils.getPreference(
                adContext.context(),
                "ad_seq_and_blk_pref",
                Context.MODE_PRIVATE,
                "",
                "adspotSequenceLocal_" + adContext.adId()
            ) as String
            val sequenceLocal: JSONObject
            adSpotSeqLocal = if (TextUtils.isEmpty(adSpotSeqLocal)) {
                "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}"
            } else {
                adSpotSeqLocal
            }
            sequenceLocal = JSONObject(adSpotSeqLocal)
            // optInt yields 0 for a missing key, so a rule without sh never blocks.
            val headerAdRequestSkipCounter: Int = sequence.optInt("sk")
            val headerShowAdCounter: Int = sequence.optInt("sh")
            val headerSleepTime: Int = sequence.optInt("sl")
            val adRequestSleepTime: Long = sequenceLocal.optLong("sl")
            val adRequestSkipCounter: Int = sequenceLocal.optInt("sk")
            val showAdCounter: Int = sequenceLocal.optInt("sh")
            var sb = "${adContext.adId()}: headerAdRequestSkipCounter: ${headerAdRequestSkipCounter}," +
                    " headerShowAdCounter: ${headerShowAdCounter}, " +
                    "localAdRequestSkipCounter: ${adRequestSkipCounter}, " +
                    "localShowAdCounter: ${showAdCounter}, " +
                    "localAdRequestSleepTime: ${adRequestSleepTime},"

            if (JioAds.getInstance()
                    .getLogLevel() != JioAds.LogLevel.NONE
            ) Log.d("merc", sb)


            // Blocking is considered only once the local show count has reached a non-zero header
            // show limit.
            if (showAdCounter >= headerShowAdCounter && headerShowAdCounter != 0) {
                // Without a skip counter, requests stay blocked until the stored sleep time has passed
                if (headerAdRequestSkipCounter <= 0) {
                    // The local sl is the deadline written by incrementLocalShowAdCounter.
                    // Example: with header {"sh":2,"sk":0,"sl":5}, the second show sets the
                    // deadline five minutes ahead. A request one minute later is blocked with
                    // about four minutes remaining, and the local show count grows by one. After
                    // the deadline, the counts reset further down and the request passes.
                    val sleepUntil = sequenceLocal.optLong("sl")
                    if (System.currentTimeMillis() < sleepUntil) {
                        sequenceLocal.put("sh", showAdCounter + 1)
                        storeSequence(sequenceLocal.toString(), false)
                        val remainingTime = AdUtils.formatTime(
                            adRequestSleepTime - System.currentTimeMillis()
                        )
                        (errorReporter as AdErrorListener).reportError(
                            JioAdError.create(JioAdError.JioAdErrorType.ERROR_REQUEST_BLOCKED).apply {
                                errorDescription = "AD request is blocked for: $remainingTime"
                            },
                            false,
                            CdnLogPriority.HIGH,
                            "isAdRequestBlock",
                            "JioAdViewController",
                            "AD request is blocked for: $remainingTime ",
                            errorCode
                        )
                        return true
                    }
                }
                // Skip counting applies when the header has no sleep time. Example with header sk
                // 2 and local sk 0: this request is reported as blocked for 2, the next one (local
                // sk now 1) for 1, and the third passes, after which the counts are reset below.
                if (headerSleepTime <= 0 && updateCounters(sequenceLocal, sequence)) {
                    // Requests still to skip, computed from the counts read before updateCounters
                    // advanced them.
                    val adRequestSkipTime =
                        headerAdRequestSkipCounter - adRequestSkipCounter
                    sb = adContext.adId() + ": Cache ad request blocked for $adRequestSkipTime request"
                    if (JioAds.getInstance()
                            .getLogLevel() != JioAds.LogLevel.NONE
                    ) Log.e("merc", sb)
                    (errorReporter as AdErrorListener).reportError(
                        JioAdError.create(JioAdError.JioAdErrorType.ERROR_REQUEST_BLOCKED).apply {
                            errorDescription = "AD request is blocked for: $adRequestSkipTime"
                        },
                        false,
                        CdnLogPriority.HIGH,
                        "isAdRequestBlock",
                        "JioAdViewController",
                        "AD request is blocked for: $adRequestSkipTime",
                        errorCode
                    )
                    return true
                } else if (updateCounters(sequenceLocal, sequence) &&
                    System.currentTimeMillis() < sequenceLocal.optLong("sl")
                ) {
                    // When the header has a sleep time, updateCounters is evaluated here instead,
                    // and blocking also needs the local deadline to lie in the future. If the
                    // earlier branch already called updateCounters and it returned false, this
                    // second call sees the same counts and also returns false.
                    val remainingTime = AdUtils.formatTime(
                        adRequestSleepTime - System.currentTimeMillis()
                    )
                    (errorReporter as AdErrorListener).reportError(
                        JioAdError.create(JioAdError.JioAdErrorType.ERROR_REQUEST_BLOCKED).apply {
                            errorDescription = "AD request is blocked for: $remainingTime"
                        },
                        false,
                        CdnLogPriority.HIGH,
                        "isAdRequestBlock",
                        "JioAdViewController",
                        "AD request is blocked for: $remainingTime",
                        errorCode
                    )
                    return true
                }
                // The skip and sleep window is over: all local counters restart at zero and the
                // request goes ahead.
                sequenceLocal.put("sk", 0)
                sequenceLocal.put("sh", 0)
                sequenceLocal.put("sl", 0)
                storeSequence(sequenceLocal.toString(), false)
                return false
            }
            // Below the show limit, the request passes and the local record is left untouched.
            return false
        } catch (e: Exception) {
            val errorMessage = TrackerLogHelper.buildErrorMessage(e, StringBuilder().apply {
                TrackerLogHelper.appendPrefix(adContext, this, ": ")
            })
            if (JioAds.getInstance()
                    .getLogLevel() != JioAds.LogLevel.NONE
            ) Log.e("merc", errorMessage)
            // Malformed stored JSON or a failed preference read never blocks a request.
            return false
        }

    }

    /**
     * Handles a mediation response: native, VAST or HTML mediation.
     * @return true if the response is a native, VAST or HTML mediation ad, false otherwise
     */
    fun processMediationAd(responseHeaders: Map<String, String>?, checkMultiAd: Boolean): Boolean {
        // Mediation entries are read first. Multi-ad spots with playable ads parse the config's
        // mediation JSON; other spots take the med array from the headers.
        if ((getPlayableAdArray().first as Boolean) && isMultiAd) {
            val logMessage = a_2.i(adContext, ": initMediationHeaderArray for Multi Ad ")
            if (JioAds.getInstance()
                    .getLogLevel() != JioAds.LogLevel.NONE
            ) Log.d("merc", logMessage)
            try {
                // A missing or malformed mediation JSON is only logged, and adArray keeps its
                // previous value.
                adArray = JSONArray(adResponse2?.asi?.config?.mediationJson)
            } catch (e: Exception) {
                val errorMessage = TrackerLogHelper.buildErrorMessage(e, StringBuilder().apply {
                    TrackerLogHelper.appendPrefix(
                        adContext,
                        this,
                        ": Getting error in initMediationHeaderArray(): "
                    )
                })
                if (JioAds.getInstance()
                        .getLogLevel() != JioAds.LogLevel.NONE
                ) Log.e("merc", errorMessage)
            }
        } else {
            // For single ads, an absent med field gives an empty array.
            adArray = getMediationArray(responseHeaders)
        }

        // Without headers, nothing counts as mediation and adPodEnabled is cleared.
        if (responseHeaders != null) {
            // The entry list is read again as text for the checks below. For multi-ad spots, the
            // config's mediation JSON must be present at this point.
            val mediaJson = if (isMultiAd)
                adResponse2?.asi?.config?.mediationJson!!
            else
                getMediationArray(responseHeaders).toString()
            // A native mediation entry is one at the spot's index that has a network_name and a
            // type containing native, such as native_banner. Any parse error counts as not native.
            hasPendingSequence = try {
                val jsonArray = JSONArray(mediaJson)
                if (!jsonArray.isNull(adContext.adSpotIndex())) {
                    val jsonObject = jsonArray.getJSONObject(adContext.adSpotIndex())
                    jsonObject != null
                            && jsonObject.has("network_name")
                            && jsonObject.has("type")
                            && jsonObject.getString("type")
                        .lowercase(Locale.getDefault()).contains("native")
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }

            // A native entry is announced immediately as received (ad type code 0) and returns
            // true without running the video or display checks, so adPodEnabled keeps its previous
            // value on this path.
            if (hasPendingSequence) {
                adContext.setAdType(0)
                (errorReporter as AdErrorListener).onAdResponseReceived()
                adContext.setAdState(JioAdView.AdState.RECEIVED)
                vmapListener?.onVmapResponseReceived(
                    if (adUrl != null) adUrl!!.trim { it <= ' ' } else null,
                    checkMultiAd
                )
                return true
            } else {
                hasPendingSequence = false
            }

            // Video entries (type starting with video) get ad type code 1 and are announced to
            // both the callback and the VMAP listener. Display entries get code 2 and are not
            // passed to the VMAP listener.
            adPodEnabled = isVideoAd(mediaJson)
            if (adPodEnabled) {
                val logMessage = a_2.i(adContext, ": VAST Mediation Ad")
                if (JioAds.getInstance()
                        .getLogLevel() != JioAds.LogLevel.NONE
                ) Log.d("merc", logMessage)
                adContext.setAdType(1)
                adContext.setAdState(JioAdView.AdState.RECEIVED)
                (errorReporter as AdErrorListener).onAdResponseReceived()
                vmapListener?.onVmapResponseReceived(
                    if (adUrl != null) adUrl!!.trim { it <= ' ' } else null,
                    checkMultiAd
                )
            } else if (isDisplayAd(mediaJson)) {
                val logMessage = a_2.i(adContext, ": HTML Mediation Ad")
                if (JioAds.getInstance()
                        .getLogLevel() != JioAds.LogLevel.NONE
                ) Log.d("merc", logMessage)
                adContext.setAdType(2)
                adContext.setAdState(JioAdView.AdState.RECEIVED)
                (errorReporter as AdErrorListener).onAdResponseReceived()
            }
            // Returns true for a video or display entry. Any other type, or no entry at the index,
            // returns false, leaving both adPodEnabled and hasPendingSequence false.
            return adPodEnabled || isDisplayAd(mediaJson)
        } else {
            val logMessage = a_2.i(adContext, ": Not a mediation ad so returning false")
            if (JioAds.getInstance()
                    .getLogLevel() != JioAds.LogLevel.NONE
            ) Log.d("merc", logMessage)
            adPodEnabled = false
            return false
        }
    }

    /**
     * Advances the local skip and show counts by one and stores them, but only while the new skip
     * count stays within the header's sk; returns true when it advanced. Example: header sk 2 and
     * local sk 1 give a new skip count of 2, within the limit, so the record becomes sk 2 with sh
     * plus one and true is returned. At local sk 2 it returns false and stores nothing.
     */
    fun updateCounters(sequenceLocal: JSONObject, sequence: JSONObject): Boolean {
        try {
            val headerAdRequestSkipCounter = sequence.optInt("sk")
            val currentRequestSkipCounter = sequenceLocal.optInt("sk") + 1
            val currentShowAdCounter = sequenceLocal.optInt("sh") + 1

            if (currentRequestSkipCounter <= headerAdRequestSkipCounter) {
                sequenceLocal.put("sh", currentShowAdCounter)
                sequenceLocal.put("sk", currentRequestSkipCounter)
                storeSequence(sequenceLocal.toString(), false)
                return true
            }
            return false
        } catch (e: Exception) {
            val errorMessage = TrackerLogHelper.buildErrorMessage(e, StringBuilder().apply {
                TrackerLogHelper.appendPrefix(adContext, this, ": ")
            })
            if (JioAds.getInstance()
                    .getLogLevel() != JioAds.LogLevel.NONE
            ) Log.e("merc", errorMessage)
            return false
        }
    }

    /**
     * Reads one value from the JIO_DATA response header. Passing the header's own lowercased name
     * returns the raw header text. Any other key is looked up inside the header's JSON and
     * returned as text, or as empty text when the key, the header or valid JSON is missing.
     */
    fun getJioDataValue(key: String): String? {
        return if (Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT) == key
            && responseHeaders!!
                .containsKey(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT))
        ) {
            // Can be null here, when the header key is present but maps to null.
            responseHeaders!![Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT)]
        }
        else if (Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT) != key
            && responseHeaders?.containsKey(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT)) == true
        ) {
            try {
                val jioDataJsonObject = JSONObject(
                    responseHeaders!![Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader()
                        .lowercase(Locale.ROOT)] ?: ""
                )
                // getString turns numbers and booleans into text, so {"ae":1} yields the text 1.
                if (jioDataJsonObject.has(key)) {
                    jioDataJsonObject.getString(key)
                } else {
                    ""
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Records whether ExoPlayer's PlayerView class can be loaded in this app. Only
     * ClassNotFoundException is caught; other throwables pass through.
     */
    fun checkExoPlayerDependency() {
        try {
            Class.forName("com.google.android.exoplayer2.ui.PlayerView")
            isExoPlayerAvailable = true
        } catch (e: ClassNotFoundException) {
            val logMessage = NetworkUtils.appendLog(adContext, StringBuilder(), ": Exoplayer dependency not available")
            if (JioAds.getInstance()
                    .getLogLevel() != JioAds.LogLevel.NONE
            ) Log.d("merc", logMessage)
            isExoPlayerAvailable = false
        }
    }

    /**
     * Applies the side effects of a response's JIO_DATA header before the body is processed: it
     * stores the headers, the local store value, the global id, the sequencing rule and any spot
     * block. Runs only when that header is present. A failure stops the remaining steps, but
     * earlier writes stay in place.
     */
    fun processResponseHeaders(headers: Map<String, String>?) {
        if (headers != null && headers.containsKey(Constants.HeaderKeys.JIO_DATA.key.lowercase())) {
            try {
                // Stored before parsing so that getJioDataValue and later helpers read these
                // headers.
                responseHeaders = headers
                val jiodataJson = JSONObject(getJioDataValue(Constants.HeaderKeys.JIO_DATA.key.lowercase()) ?: "")

                // ls is kept under localStore in common_prefs. getLocalStore reads it back, and it
                // is sent with later requests.
                if (jiodataJson.has("ls")) {
                    NetworkUtils.storeToSharedPreference(
                        adContext.context,
                        "common_prefs",
                        0,
                        jiodataJson.getString("ls"),
                        "localStore"
                    )
                }

                // mid carries the global id JSON handled by storeGlobalId.
                if (jiodataJson.has("mid")) {
                    storeGlobalId(jiodataJson.getString("mid"))
                }

                // A top-level adseq wins; single-ad pod responses may carry it under pod.app_zone
                // instead. storeSequence called with true keeps the value only when it holds sh.
                if (jiodataJson.has("adseq")) {
                    storeSequence(jiodataJson.getString("adseq"), true)
                } else if (!isMultiAd && jiodataJson.has("pod")) {
                    val podJson = jiodataJson.getJSONObject("pod")
                    if (podJson.has("app_zone") && podJson.getJSONObject("app_zone").has("adseq")) {
                        storeSequence(
                            podJson.getJSONObject("app_zone").getString("adseq"),
                            true
                        )
                    }
                }

                // blk must be integer text. Anything else throws NumberFormatException, which is
                // caught below after the earlier writes have happened.
                if (jiodataJson.has("blk")) {
                    val blockedId = jiodataJson.getString("blk")
                    MultiAdManager.blockAdspot(adContext.context, blockedId.toInt(), adContext.adspotId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Ends the active VMAP break: releases and drops the handler's player, emits AD_BREAK_ENDED
     * and, for the break positioned at end, ALL_ADS_COMPLETED, then closes the container's ad.
     * Without a VMAP handler, only the container is closed.
     */
    fun closeAdBreak() {
        vodVmapHandler?.run {
            videoPlayer?.release()
            videoPlayer = null
            vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.AD_BREAK_ENDED), null)

            // Check if this is the last ad and notify all ads completed
            if (breakPosition == "end") {
                vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.ALL_ADS_COMPLETED), null)
            }
        }
        adContainer3?.closeAd()
    }

    /**
     * Tears down the spot. It unregisters the master config listener from
     * MultiAdManager.packageMap, releases and detaches the host container, cancels the network
     * client, destroys the reflected container and clears response, view and URL state. An
     * exception at any step is logged and leaves the later fields as they were.
     */
    fun destroyAd() {
        try {
            // An unknown package name maps to empty text, which then matches only an entry stored
            // under empty text.
            val packageName = getAppPackageName() ?: ""
            val listener = networkListener
            // Unregister this view's listener from the listeners kept for the package
            MultiAdManager.packageMap?.let { map ->
                (map[packageName] as ArrayList<*>?)?.let { adList ->
                    (adList as MutableCollection<Any?>).remove(listener)
                }
            }

            networkListener = null
            adContainer2?.release()
            // The host container is removed from its parent only when that parent is a ViewGroup.
            val parentView = adContainer2?.parent
            (if (parentView is ViewGroup) parentView else null)?.removeView(adContainer2)
            adContainer2?.let { adContainer ->
                adContainer.callback = null
            }
            adContainer2 = null
            adRequestClient?.cancel()
            adRequestClient = null
            adContainer3?.onDestroy()
            adRequestClient = null
            adContainer3 = null
            adResponse2 = null
            responseHeaders = null
            adParams = null
            responseBody = null
            responseParser = null
            isAdClosed = false
            canDisplayAd = false
            parentContainer = null
            adRequestUrl = null
            adTagUrl = null
            iconDrawable = null
            backgroundDrawable = null
            isBackupRequest = false
            System.gc()
            Runtime.getRuntime().gc()
        } catch (e: Exception) {
            val builder = StringBuilder()
            TrackerLogHelper.appendAdspotMessage(adContext, builder, ": Exception while destroying JioAdView ")
            val errMessage = TrackerLogHelper.appendStackTrace(e, builder)
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.e("merc", errMessage)
            }
        }
    }

    /**
     * Returns true when the mediation entry at adContext.adIndex has both network_name and type
     * and its lowercased type starts with video, for example Video_VAST. A parse failure, a null
     * slot or a missing field returns false.
     */
    fun isVideoAd(cachedAdResponse: String): Boolean {
        try {
            val jsonArray = JSONArray(cachedAdResponse)
            if (!jsonArray.isNull(adContext.adIndex)) {
                val jsonObject = jsonArray.getJSONObject(adContext.adIndex)
                if (jsonObject != null) {
                    if (jsonObject.has("network_name") && jsonObject.has("type")) {
                        jsonObject.getString("network_name")
                        val adType = jsonObject.getString("type").lowercase(Locale.getDefault())
                        if (adType.startsWith("video")) {
                            return true
                        }
                        return false
                    }
                }
            }
        } catch (ignore: Exception) {
        }
        return false
    }

    /**
     * Same test as isVideoAd with the prefix display; for example, a type of Display_Banner
     * returns true.
     */
    fun isDisplayAd(cachedAdResponse: String): Boolean {
        try {
            val jsonArray = JSONArray(cachedAdResponse)
            if (!jsonArray.isNull(adContext.adIndex)) {
                val jsonObject = jsonArray.getJSONObject(adContext.adIndex)
                if (jsonObject != null) {
                    if (jsonObject.has("network_name") && jsonObject.has("type")) {
                        val adType = jsonObject.getString("type").lowercase(Locale.getDefault())
                        if ((adType.startsWith("display"))) {
                            return true
                        }
                        return false
                    }
                }
            }
        } catch (ignore: Exception) {
        }
        return false
    }

    /**
     * Whether the spot runs hybrid multi-ad: its multi-ad responses are kept per article language
     * ("lna" 1 in the spot's config).
     */
    fun hasMultiAdSequence(): Boolean = adResponse2?.asi?.config?.lna == 1

    /**
     * Returns the apz value to send for hybrid multi-ad spots, or null. It applies only when
     * hybrid mode is on and the article has a language. The tms record written by updateExpiredAds
     * (tms deadline, totalAds, expiredAds) decides. While fewer than 80 percent of ads have
     * expired and the deadline has not passed, the config's apzValue is returned; otherwise the
     * stored response and tms record are removed and null is returned. apzValue itself may also be
     * null.
     */
    fun getHybridMultiAdValue(): Int? {
        val language = getLanguage()
        LogUtil.debug(
            "${adContext.adspotId}: language/language of article: $language"
        )
        if (hasMultiAdSequence() && !TextUtils.isEmpty(language)) {
            NetworkUtils.logWithAdspot(adContext, StringBuilder(), ": hybrid multi ad is enabled")
            // The record key has the form spot id, language, tms, as built by getTmsKey.
            val hybridAdReqExpiryTime = NetworkUtils.getStoredMultiAdLangStringFromSP(
                adContext.context,
                "multiad_pref",
                0,
                "",
                getTmsKey()
            ) as String
            LogUtil.debug(
                "${adContext.adspotId}: tms hybridAdReqExpiryTime: $hybridAdReqExpiryTime  :: getTMSPrefKey(): ${getTmsKey()}"
            )

            var expiredTime: Long = 0
            var totalAds = 0
            var expiredAds = 0
            // Without a record, the counts stay 0, which passes both checks below.
            if (!TextUtils.isEmpty(hybridAdReqExpiryTime)) {
                val expiryTimeObject = JSONObject(hybridAdReqExpiryTime)
                LogUtil.debug("${adContext.adspotId}: tms expiryTimeObject: $expiryTimeObject")
                expiredTime = expiryTimeObject["tms"] as Long
                totalAds = expiryTimeObject["totalAds"] as Int
                expiredAds = expiryTimeObject["expiredAds"] as Int
            }
            // Stored ads stay usable while under 80 percent of them have expired and the tms time is not reached
            if ((totalAds <= 0 || expiredAds * 100 / totalAds < 80)
                && (expiredTime == 0L || System.currentTimeMillis() <= expiredTime)
            ) {
                val currentTimeMillis = System.currentTimeMillis()
                // With a future deadline and a stored response whose asi holds this spot, the
                // locally stored response is used and apzValue is returned.
                if (expiredTime != 0L && expiredTime > currentTimeMillis) {
                    val adspotId = adContext.adspotId
                    val storedMultiAdResponse = NetworkUtils.getStoredMultiAdLangStringFromSP(
                        adContext.context,
                        "multiad_pref",
                        0,
                        "",
                        getAdIdWithLanguage()
                    ) as String
                    if (!TextUtils.isEmpty(storedMultiAdResponse)) {
                        val storedResponseObject = JSONObject(storedMultiAdResponse)
                        if (storedResponseObject.has("asi")) {
                            val asiObject = storedResponseObject.optJSONObject("asi")
                            if (asiObject != null && asiObject.has(adspotId)) {
                                LogUtil.debug(
                                    a_2.v(adContext, ": multiAd response model not available, fetching from SP & parsing for ")
                                        .append(getAdIdWithLanguage()).toString()
                                )
                                if (totalAds > 0) {
                                    val percentage = expiredAds * 100 / totalAds
                                    if (percentage >= 80) {
                                        LogUtil.debug("${adContext.adspotId}: retry with small ad request failed because of percentage")
                                        LogUtil.debug("${adContext.adspotId}: percentage reached: +$percentage")
                                        return null
                                    }
                                }
                                NetworkUtils.logWithAdspot(adContext, StringBuilder(), ": Parsing from Locally stored ")
                                return adResponse2?.asi?.config?.apzValue
                            }
                        }
                    }
                }
                // With no record yet, or no stored response holding this spot, the apz value is
                // still returned while the deadline allows it.
                if (expiredTime == 0L || System.currentTimeMillis() <= expiredTime) {
                    LogUtil.debug(
                        a_2.v(adContext, " : Multi ad response not present for the language of article: ")
                            .append(getLanguage()).toString()
                    )
                    val builder = StringBuilder()
                    TrackerLogHelper.appendAdspotMessage(adContext, builder, " :adding apz value: ")
                    LogUtil.debug(builder.append(adResponse2?.asi?.config?.apzValue).toString())
                    return adResponse2?.asi?.config?.apzValue
                }
                LogUtil.debug(
                    "${adContext.adspotTag}: All ads are expired for hybrid multi ad: Tms Time reached"
                )

                //delete stored multi ad header and tms
                NetworkUtils.removeFromSharedPreference(
                    adContext.context,
                    "multiad_pref",
                    getAdIdWithLanguage()
                )
                NetworkUtils.removeFromSharedPreference(
                    adContext.context,
                    "multiad_pref",
                    getTmsKey()
                )
                return null
            }
            // Reached when 80 percent or more of the stored ads have expired or the deadline has
            // passed. Example: totalAds 10 and expiredAds 8 give 80, so the stored response and
            // tms record are deleted and null is returned. With expiredAds 7 the figure is 70, and
            // the apz value would be returned.
            if (hasMultiAdSequence()) {
                NetworkUtils.logWithAdspot(
                    adContext,
                    StringBuilder(),
                    ": All ads are expired for hybrid multi ad"
                )
                //delete stored multi ad header and tms
                NetworkUtils.removeFromSharedPreference(
                    adContext.context,
                    "multiad_pref",
                    getAdIdWithLanguage()
                )
                NetworkUtils.removeFromSharedPreference(
                    adContext.context,
                    "multiad_pref",
                    getTmsKey()
                )
                val builder = StringBuilder()
                TrackerLogHelper.appendAdspotMessage(
                    adContext,
                    builder,
                    ": retry with small ad request: percentage reached: +"
                )
                // Integer percentage for the log, or 0 when no total is recorded.
                val percentage = if (totalAds > 0) expiredAds * 100 / totalAds else 0
                LogUtil.debug(builder.append(percentage).toString())
                return null
            }
        }
        // Non-hybrid spots, and spots without an article language, get null.
        return null
    }

    /**
     * Merges the global id header (mid) into the GlobalId JSON in encrypted common preferences.
     * That JSON is keyed by the publisher's appId or, when that is empty, by the app package name.
     * Type 1 stores one id for the whole app; type 2 stores ids per ad spot under adspots; both
     * record the spot's mtype. Other types change nothing, and malformed JSON throws JSONException
     * to the caller.
     */
    @Throws(JSONException::class)
    fun storeGlobalId(globalIdHeader: String) {
        val preferences = NetworkUtils.getEncrpytedSharedPrefs(adContext.context, "common_prefs")
        val headerMessage = TrackerLogHelper.buildMessage(adContext, StringBuilder(), ": globalIdHeader: ", globalIdHeader)
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.d("merc", headerMessage)
        }
        var globalId: JSONObject
        var packagename: JSONObject
        var globalIdnew: JSONObject

        var adId : String
        var expiry : String
        var concurrent : String
        var storedGlobalIdString : String?

        if (!TextUtils.isEmpty(globalIdHeader)) {
            globalId = JSONObject(globalIdHeader)
            // The local names are used as they stand: adId holds the type field and concurrent
            // holds the id field.
            adId = globalId.optString("type")
            concurrent = globalId.optString("id")
            expiry = globalId.optString("expiry")
            val mtype = globalId.optString("mtype")

            // The existing document is loaded first so that entries for other apps and spots are
            // kept.
            storedGlobalIdString = preferences.getString("GlobalId", "")
            globalIdnew = JSONObject()
            if (!TextUtils.isEmpty(storedGlobalIdString)) {
                globalIdnew = JSONObject(storedGlobalIdString ?: "")
            }
            packagename = JSONObject()

            // An existing entry that is not a JSON object is replaced by a new empty one.
            if (!TextUtils.isEmpty(adContext.appId)) {
                if (globalIdnew.has(adContext.appId)) {
                    packagename = globalIdnew.optJSONObject(adContext.appId)
                    if (packagename == null) {
                        packagename = JSONObject()
                    }
                }
            } else if (!TextUtils.isEmpty(adContext.context.packageName)) {
                if (globalIdnew.has(adContext.context.packageName)) {
                    packagename = globalIdnew.optJSONObject(adContext.context.packageName)
                    if (packagename == null) {
                        packagename = JSONObject()
                    }
                }
            }
            // App-level id: the per-spot adspots map is removed, so a type 1 header replaces
            // earlier type 2 ids for this app.
            if (adId == "1") {
                packagename.put("id", concurrent)
                packagename.put("expiry", expiry)
                packagename.put("type", adId)
                if (packagename.has("adspots")) {
                    packagename.remove("adspots")
                }
                // mtype is stored as an object; optString returns its JSON text, which is parsed
                // again here, so spots recorded earlier keep their mtype.
                var mtypeObj = JSONObject()
                val mtypeString = packagename.optString("mtype", "")
                if (!TextUtils.isEmpty(mtypeString)) {
                    mtypeObj = JSONObject(mtypeString)
                }
                mtypeObj.put(adContext.adspotId, mtype)
                packagename.put("mtype", mtypeObj)

                if (!TextUtils.isEmpty(adContext.appId)) {
                    adContext.appId?.let { globalIdnew.put(it, packagename) }
                } else {
                    globalIdnew.put(adContext.context.packageName, packagename)
                }
                val message = "${adContext.adspotId}: packageSetObject: $globalIdnew"
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", message)
                }

                val editor = preferences.edit()
                editor?.putString("GlobalId", globalIdnew.toString())?.apply()
            } else if (adId == "2") {
                // Spot-level id. Example: the header
                // {"type":"2","id":"g1","expiry":"e1","mtype":"m"} for spot s1 leaves the app
                // entry as
                // {"adspots":{"s1":{"id":"g1","expiry":"e1","type":"2"}},"mtype":{"s1":"m"}}, plus
                // any earlier app-level fields.
                var mainMap = JSONObject()
                val mainString = packagename.optString("adspots", "")
                if (!TextUtils.isEmpty(mainString)) {
                    mainMap = JSONObject(mainString)
                }
                var addDetailsMap = JSONObject()
                val mtypeString = packagename.optString("mtype", "")
                if (!TextUtils.isEmpty(mtypeString)) {
                    addDetailsMap = JSONObject(mtypeString)
                }

                val adSp = JSONObject()
                adSp.put("id", concurrent)
                adSp.put("expiry", expiry)
                adSp.put("type", adId)
                mainMap.put(adContext.adspotId, adSp)
                packagename.put("adspots", mainMap)

                addDetailsMap.put(adContext.adspotId, mtype)
                packagename.put("mtype", addDetailsMap)

                if (!TextUtils.isEmpty(adContext.appId)) {
                    adContext.appId?.let {
                        globalIdnew.put(it, packagename) }
                } else {
                    globalIdnew.put(adContext.context.packageName, packagename)
                }
                val message = "packageSetObject: $globalIdnew"
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", message)
                }
                val editor = preferences.edit()
                editor?.putString("GlobalId", globalIdnew.toString())?.apply()
            }
        }
    }

    /**
     * Builds a new AdResponse with new top-level campaign maps for the primary and fallback asi.
     * It reuses the config, pacing and ad opportunity objects and the load details. Adding or
     * removing top-level entries on the copy leaves adResponse2 unchanged, while nested campaign
     * maps are still shared. With adResponse2 null, both asi objects have empty campaign maps and
     * null settings.
     */
    fun cloneMultiAdResponse(): AdResponse {
        val asi1Campaigns = HashMap<String, Any?>()
        adResponse2?.asi?.campaigns?.let { asi1Campaigns.putAll(it as Map<String, Any?>) }
        val asi1 = Asi(
            asi1Campaigns,
            adResponse2?.asi?.config,
            adResponse2?.asi?.pacing,
            adResponse2?.asi?.adOpportunity
        )
        val asi2Campaigns = HashMap<String, Any?>()
        adResponse2?.fallbackAsi?.campaigns?.let { asi2Campaigns.putAll(it as Map<String, Any?>) }
        val asi2 = Asi(
            asi2Campaigns,
            adResponse2?.fallbackAsi?.config,
            adResponse2?.fallbackAsi?.pacing,
            adResponse2?.fallbackAsi?.adOpportunity
        )
        return AdResponse(adResponse2?.adLoadDetails, asi1, asi2)
    }
    /**
     * Records the weight of the campaign chosen for an ad id in the played-campaigns array, kept
     * in multiad_pref under playedAdWithWeight_ plus the spot's ad id. The ad id comes from the
     * argument or, when that is empty, from the JIO_DATA adid field. Nothing is stored unless
     * multiAdUtility's schedule map knows the id. Any error is logged and leaves the stored array
     * as it was.
     */
    fun updateAdWeightage(currentAdId: String?) {
        val aadId = if (!TextUtils.isEmpty(currentAdId)) {
            currentAdId
        } else {
            getJioDataValue("adid")
        }
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d(
                "merc",
                "${adContext.adId}: Inside updateAdWeightage :: currentAdId is: $aadId and aadId is::$currentAdId"
            )
        }

        try {
            if (aadId == null) {
                return
            } else {
                if (this.multiAdUtility != null) {
                    if (!TextUtils.isEmpty(aadId) && (this.multiAdUtility!!.adSelector.utility as MultiAdUtility).scheduleAdMap
                            .containsKey(aadId)
                    ) {
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.i(
                                "merc",
                                "${adContext.adId}: Inside updateAdWeightage for adId :$aadId"
                            )
                        }

                        val chosenAdWeightObject = (this.multiAdUtility!!.adSelector.utility as MultiAdUtility).scheduleAdMap
                            .getValue(aadId)
                        // The schedule entry maps campaign id to weight. Only its first key is
                        // used, and an empty entry throws into the catch block.
                        val campaignId = chosenAdWeightObject.keys.first()
                        val weightage = chosenAdWeightObject.getValue(campaignId)
                        var playedAdWeightagePref = NetworkUtils.getPrefValue(
                            adContext.context,
                            "multiad_pref",
                            Context.MODE_PRIVATE,
                            "",
                            "playedAdWithWeight_" + adContext.adId
                        ) as String
                        var playedCampaignArray: JSONArray
                        // The stored value is an array of one-key objects. Example: stored
                        // [{"c1":5}] with campaign c2 and weight 3 becomes [{"c1":5},{"c2":3}]; a
                        // later c1 with weight 7 then gives [{"c1":7},{"c2":3}].
                        if (!TextUtils.isEmpty(playedAdWeightagePref)) {
                            playedCampaignArray = JSONArray(playedAdWeightagePref)
                            var newWeightObject: JSONObject? = null
                            for (i in 0 until playedCampaignArray.length()) {
                                val myJsonObject = playedCampaignArray.getJSONObject(i)
                                // An object that already holds the campaign gets its weight
                                // overwritten in place.
                                if (myJsonObject.has(campaignId)) {
                                    myJsonObject.put(campaignId, weightage)
                                } else {
                                    // For an object without the campaign, the whole array is
                                    // scanned, and a new entry is appended only if no object
                                    // anywhere holds it. At most one object is appended per call.
                                    var campaignFound = false
                                    try {
                                        for (j in 0 until playedCampaignArray.length()) {
                                            if (playedCampaignArray.getJSONObject(j).has(campaignId)) {
                                                campaignFound = true
                                                break
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // a malformed entry counts as campaign not found
                                    }
                                    if (!campaignFound) {
                                        newWeightObject = JSONObject()
                                        newWeightObject.put(campaignId, weightage)
                                    }
                                }
                            }
                            if (newWeightObject != null) {
                                playedCampaignArray.put(newWeightObject)
                            }

                        } else {
                            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                Log.i(
                                    "merc",
                                    "${adContext.adId}: Inside playedCampaignArray for adId :$aadId"
                                )
                            }

                            // First record for this spot: an array with a single object.
                            playedCampaignArray = JSONArray()
                            val wObj = JSONObject()
                            wObj.put(campaignId, weightage)
                            playedCampaignArray.put(wObj)
                        }
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.i(
                                "merc",
                                "${adContext.adId}: selectAdBySequential storing Ad weightage in pref:  $playedCampaignArray"
                            )
                        }

                        NetworkUtils.putPrefValue(
                            adContext.context,
                            "multiad_pref",
                            Context.MODE_PRIVATE,
                            playedCampaignArray.toString(),
                            "playedAdWithWeight_" + adContext.adId
                        )
                    }
                }
            }

        } catch (exp: Exception) {

            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.e(
                    "merc", "${adContext.adId} + played campaign array set null"
                )
            }
            exp.printStackTrace()
        }
    }

    /**
     * Turns the detailedState JSON of adResponse2 into CDN error log flags. csl must be 1. An
     * empty sev, or a sev containing 1, or one containing all of 2, 3 and 4, enables every error;
     * otherwise 2, 3 and 4 switch on media, API and impression errors respectively. Missing state,
     * a csl other than 1 or a parse failure returns the default flags.
     */
    fun getErrorFlags2(): CdnLogInfo {
        val adResponseString = adResponse2?.detailedState
        val errorFlags = CdnLogInfo()
        try {
            if (TextUtils.isEmpty(adResponseString)) {
                return errorFlags
            }
            val jsonObject = JSONObject(adResponseString!!)
            if (jsonObject.has("csl")) {
                try {
                    if (jsonObject.optString("csl") == "1") {
                        val sevText = jsonObject.optString("sev")
                        if (TextUtils.isEmpty(sevText)) {
                            errorFlags.allErrorsEnabled = true
                            return errorFlags
                        }

                        // sev is split as text: brackets are dropped and the rest is split on
                        // commas, so [2,4] gives 2 and 4 and sets the media and impression flags.
                        // Entries are compared as exact strings, so a space after a comma keeps
                        // that entry from matching.
                        val sevArr = sevText.replace("[", "").replace("]", "").split(",")

                        // Precedence: the and-chain binds before the or, so 1 on its own, or 2, 3
                        // and 4 together, means all errors.
                        if (sevArr.contains("1") || sevArr.contains("2") && sevArr.contains("3") && sevArr.contains(
                                "4"
                            )
                        ) {
                            errorFlags.allErrorsEnabled = true
                            return errorFlags
                        }
                        if (sevArr.contains("2")) errorFlags.mediaErrorEnabled = true
                        if (sevArr.contains("3")) errorFlags.apiErrorEnabled = true
                        if (sevArr.contains("4")) errorFlags.impressionErrorEnabled = true
                        return errorFlags
                    }
                } catch (e: Exception) {

                    val message = "${adContext.adId}: Error found in getErrorFlags() function: " + AdUtils.exceptionToString(
                        e
                    )
                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.e("merc", message)
                    }
                }
            } else {

                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.e("merc", "${adContext.adId}: CSL flag is not available")
                }

                return errorFlags
            }
        } catch (exp: Exception) {

            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.e(
                    "merc",
                    "${adContext.adId}: Exception in setting CSL"
                )
            }

            val stackTrace = AdUtils.exceptionToString(exp)
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.e(
                    "merc", stackTrace
                )
            }
        }
        return errorFlags
    }

    /**
     * Sets the three report values adIdKey, adIdValue and adKey, which reportToServer writes into
     * adreqs, adres and fs. An empty title gives 1, 1, 1. Titles that AdUtils recognises as type
     * one, two or three give 1, 1, 0, then 1, 0, 0, then 0, 0, 0. A title matching none of these
     * leaves the previous values in place.
     */
    fun setAdIdentifiers(adId: String?) {
        if (TextUtils.isEmpty(adId)) {
            adIdKey = "1"
            adIdValue = "1"
            this.adKey = "1"
        } else {
            if (!TextUtils.isEmpty(adId) && AdUtils.isTypeOne(adId!!)) {
                adIdKey = "1"
                adIdValue = "1"
                this.adKey = "0"
            } else if (!TextUtils.isEmpty(adId) && AdUtils.isTypeTwo(adId!!)) {
                adIdKey = "1"
                adIdValue = "0"
                this.adKey = "0"
            } else if (!TextUtils.isEmpty(adId) && AdUtils.isTypeThree(adId!!)) {
                adIdKey = "0"
                adIdValue = "0"
                this.adKey = "0"
            }
        }
    }

    /**
     * Returns the publisher's appId when it is set, else the package name read from the app's own
     * package info. Returns null when the context has no package manager; a null package info also
     * gives null.
     */
    fun getAppPackageName(): String? {
        val context = adContext.context
        var appPackageName = adContext.appId

        if (context.packageManager != null) {
            if (TextUtils.isEmpty(appPackageName)) {
                val packageInfo =
                    context.packageManager?.getPackageInfo(context.packageName, 0)
                appPackageName = packageInfo?.packageName
            }
            return appPackageName
        } else {
            return null
        }
    }

    /**
     * Reads the article language from the publisher's ad metadata, checking lang, loa, md_lang and
     * md_loa in that order and taking the first key present. Returns empty text when the metadata
     * is missing or has none of these keys; a key mapped to null returns null.
     */
    fun getLanguage(): String? {
        var loa: String? = ""
        var metadata = adContext.metadata?.getAdMetadata(adContext.context)
        if (metadata != null && metadata.containsKey("lang")) {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.adId}: lang in custom metadata")
            }

            loa = metadata["lang"]
        } else if (metadata != null && metadata.containsKey("loa")) {

            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.adId}: loa in custom metadata")
            }
            loa = metadata["loa"]
        } else if (metadata != null && metadata.containsKey("md_lang")) {

            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d(
                    "merc",
                    "${adContext.adId}: lang in custom metadata with md params"
                )
            }
            loa = metadata["md_lang"]
        } else if (metadata != null && metadata.containsKey("md_loa")) {

            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d(
                    "merc",
                    "${adContext.adId}: loa in custom metadata with md params"
                )
            }
            loa = metadata["md_loa"]
        }
        return loa
    }

    /**
     * Returns the localStore value saved from the ls field by processResponseHeaders, or empty
     * text when none was stored.
     */
    fun getLocalStore(): String {
        var localStore = NetworkUtils.getPrefValue(
            adContext.context,
            "common_prefs",
            Context.MODE_PRIVATE, "",
            "localStore"
        ) as String
        return localStore
    }

    /**
     * Returns whether playable mediation ads exist, together with their array. Multi-ad spots
     * parse the config's cachedAds text, giving false with an empty array when it is empty;
     * malformed text throws JSONException. Single-ad spots return adArray when it has at least one
     * entry, else false with null.
     */
    fun getPlayableAdArray(): Pair<Boolean, JSONArray?> {
        if (isMultiAd) {
            val adsArrayString = adResponse2?.multiAd?.config?.cachedAds
            val isAvailable = !TextUtils.isEmpty(adsArrayString) && adsArrayString != null && adsArrayString.isNotEmpty()
            return if (TextUtils.isEmpty(adsArrayString)) {
                Pair(isAvailable, JSONArray())
            } else {
                Pair(isAvailable, JSONArray(adsArrayString))
            }
        } else {
            adArray?.let {
                if (it.length() > 0)
                    return Pair(true, it)
            }
            return Pair(false, null)
        }
    }

    /**
     * Key of the stored multi-ad response. Hybrid spots with an article language append that
     * language lowercased, so ad id 42 with language HI gives 42_hi; other spots use the bare ad
     * id. Returns empty text while adResponse2 is null.
     */
    fun getAdIdWithLanguage(): String {
        if (adResponse2 != null) {
            // return adId with language appended
            return if (this.hasMultiAdSequence() && !TextUtils.isEmpty(this.getLanguage())) {
                "${this.adContext.adId}_${this.getLanguage()?.lowercase(Locale.ROOT)}"
            } else {
                "${this.adContext.adId}"
            }
        } else {
            return ""
        }
    }

    /**
     * Pod position reported for ad placement. Non-video or blocked spots give 0, and destroyed
     * ones give -100. Otherwise, the publisher's pod value is kept when it lies from 1 up to, but
     * not including, the config pod count. A pod count of 0 gives the pod value, at least 1. In
     * every other case the result is the pod count itself, or -100 when there is no config.
     */
    fun getAdPodPosition(): Int {
        return if (this.adContext.isAdBlocked || this.adContext.adType != JioAdView.AD_TYPE.INSTREAM_VIDEO) {
            0
        } else if (this.adContext.adState == JioAdView.AdState.DESTROYED) {
            -100
        } else {
            val encodedAdPodPosition = adContext.adPodValue ?: -1
            val netPodCount = this.getPmParam(MIDROLL_POD_COUNT)
            val podPosition = adContext.adPodValue ?: -100

            // Examples with config podc 4: pod value 2 gives 2, and pod value 5 or no pod value
            // gives 4. With the config disabled, getPmParam returns 0, so pod value 3 gives 3 and
            // no pod value gives 1. With no config at all it returns null, and the result is -100.
            if (podPosition in 1 until (netPodCount ?: -100)) {
                podPosition
            } else if (netPodCount == 0) {
                encodedAdPodPosition.takeIf { it > 0 } ?: 1
            } else {
                netPodCount ?: -100
            }
        }
    }

    /**
     * Pod size passed to multi-ad selection. Only multi-ad instream video spots have one: when the
     * publisher set a positive pod value, or the variant is NONE and the multi-ad config enables
     * pods. In that case the config's positive podCount wins, then the publisher's positive pod
     * value, then 1. Example: config podCount 3 and publisher value 2 give 3. Other instream video
     * spots give -100, and everything else gives 0.
     */
    fun getAdPodCount(): Int {
        return if (isMultiAd) {
            if (adContext.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO &&
                (adContext.adPodValue != null && adContext.adPodValue!! > 0 || (adContext.adPodVariant == JioAdView.AdPodVariant.NONE && adResponse2 != null && adResponse2?.multiAd?.config?.podEnabled == 1))
            ) {
                if (adResponse2?.multiAd?.config?.podCount != null && adResponse2?.multiAd?.config?.podCount!! > 0) {
                    adResponse2?.multiAd?.config?.podCount!!
                } else
                    adContext.adPodValue?.takeIf { it > 0 } ?: 1
            } else if (adContext.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
                -100
            } else {
                0
            }
        } else {
            0
        }
    }
    /**
     * Ad duration for selection and placement, or -1 when none applies. A custom duration from the
     * view comes first. For multi-ad instream video, a publisher-requested duration above 2 wins.
     * Otherwise the server's pmxd above 2 is used when its flag is 1 and the publisher gave no
     * positive pmxd. Example: requested 1 with server pmxd 30, flag 1 and no publisher pmxd gives
     * 30.
     */
    fun getDuration(): Long {
        if (adContext.isCustomDurationEnabled()) {
            return adContext.getJioAdView()?.getUpdatedCustomDuration() ?: -1L
        }

        if (isMultiAd) {
            if (adContext.getAdType() == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
                adContext.getRequestedDuration()?.let { if (it > 2) {
                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.d("merc", "${adContext.getAdSpotId()}: publisher req duration: $it")
                    }
                    return it.toLong()
                } }

                adResponse2?.multiad?.config?.let { if (it.pmxdFlag == 1) {
                    adResponse2?.multiad?.config?.pmxd?.let {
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

    /**
     * Entry point for displaying a prepared ad. An expired programmatic ad is reported as NOFILL,
     * and nothing is shown. Programmatic ads whose placeholder was prepared go through loadPgm,
     * which fetches the programmatic ad; all other ads go to showAd.
     */
    fun showAdView() {
        LogUtil.debug(" ${adContext.getAdSpotId()}: onShowAdView: called JioAdViewController")
        LogUtil.debug(" " + adContext.getAdSpotId() + ": value an isResponseValid is: " + isPgmNotExpired() + " and isPgmAdRendering is : " +
                this.isPgmAdRendering)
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

        if (isMultiAdView) {
            adContainer2?.removeAllViews()
        }
        // Programmatic ads are always treated as HTML ads and never as multi-ad views.
        if (adContext.isProgrammaticAd()) {
            isHtmlAd = true
            isMultiAdView = false
            LogUtil.debug("${adContext.getAdSpotId()}: pgm ad rendering isPlaceHolderPGMPrepared: ${adContext.getJioAdView()?.isPlaceHolderPGMPrepared()} ")
            // onPgmPrepared sets the prepared flag and loadPgm clears it, so a second showAdView
            // after loadPgm goes to showAd.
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
     * Key of the hybrid tms record: spot s1 with language HI gives s1_hi_tms. A null language is
     * written as the text null.
     */
    fun getTmsKey(): String {
        return adContext.getAdSpotId() + "_" + getLanguage()?.lowercase(Locale.ROOT) + "_tms"
    }

    /**
     * Fetches the programmatic ad for the pgm campaign, found under campaigns pgm, then pgm. It
     * builds the normal request query, appends the campaign's pgmQuery and sends the request to
     * pgmUrl with the request headers built below; AdRequestCallback receives the reply. Without a
     * pgm campaign, only the flags change.
     */
    fun loadPgm() {
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", "${adContext.getAdSpotId()}: Inside loadPgm function")
        }
        isPgmAdRendering = true
        // Clearing the placeholder flag here makes the next showAdView skip loadPgm.
        adContext.getJioAdView()?.setPlaceHolderPGMPrepared(false)

        // Get the PGM campaign from adResponse
        val pgmCampaign = (adResponse2?.asi?.campaigns?.get("pgm") as HashMap<*, *>?)?.get("pgm") as Campaign?
        pgmCampaign?.let { campaign ->
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.getAdSpotId()}: Inside proceedWithProgrammaticAd")
            }
            // pgmMethod 2 selects method code 1; a value of 1, or any other value, selects code 0,
            // the isGet case.
            val isGet: Boolean = when (campaign.pgmMethod) {
                1 -> true
                2 -> false
                else -> true
            }
            // Ad size written as width x height; for example, [320, 50] gives 320x50. null when
            // the spot has no size.
            val adSlot = adContext.getAdSize()?.let { "${it[0]}x${it[1]}" }
            val adRequestGenerator =
                JioAdRequestGenerator(
                    adContext.getContext()
                )
            // This call passes true as its last argument, where requestAd2 passes false. Only the
            // query text in the first slot of the result's second part is used here.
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

            // The query is parsed into a map and rebuilt, so pgmQuery is appended to a normalised
            // string.
            val queryParams = AdUtils.parseQueryParams(urlParams.second[0].toString()).toMutableMap()
            var formattedParams = AdUtils.buildQueryString(queryParams)
            // Append pgmQuery to the existing query parameters
            val pgmQuery = campaign.pgmQuery ?: ""
            // pgmQuery is joined with & after existing parameters, or with ? when there are none;
            // for example, a=1 plus x=2 gives a=1&x=2. When pgmQuery mentions lod,
            // AdUtils.replaceText first replaces lod in it with empty text.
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
                // A client left by an earlier request is reused.
                adRequestClient = AdRequestClient(adContext.getContext())
            }
            adRequestClient?.sendRequest(
                if (isGet) 0 else 1,
                campaign.pgmUrl,
                formattedParams,
                headerParams,
                ztpAdsCount,
                AdRequestCallback(this@AdViewController),
                adViewHolder.controller.isNwhitEnabled()
            )
        }
    }

    /**
     * Counts one more shown ad in the local sequencing record and, when the count reaches the
     * header's show limit, sets the local sleep deadline. The header rule is read from a plain
     * adseq header when JIO_DATA is absent or empty; otherwise from JIO_DATA's adseq or, for
     * single ads, from pod.app_zone.adseq. Any exception leaves the record unchanged.
     */
    fun incrementLocalShowAdCounter() {
        try {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.getAdSpotId()}: incrementLocalShowAdCounter")
            }
            val adSequenceHeader: String? =
                responseHeaders?.get(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase())
            val result = when {
                // The Triple carries three values: whether a rule is present, sl in minutes, and
                // the sh show limit.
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
                            Triple(true, 0, 0)
                        }
                    } else {
                        Triple(false, 0, 0)
                    }
                }

                else -> {
                    // Inside JIO_DATA, adseq is text holding its own JSON object, so it is parsed
                    // a second time.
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
                    adLocalTracker = "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}"
                }
                val localAdSequenceObject = JSONObject(adLocalTracker)
                val adLocalCurrentCount = localAdSequenceObject.optInt("sh", 0) + 1
                localAdSequenceObject.put("sh", adLocalCurrentCount)
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.d("merc", "${adContext.getAdSpotId()}: localShowCount= $adLocalCurrentCount and headerShowCount= $adSequenceLimit")
                }
                // Example: rule {"sh":3,"sl":10} and local sh 2. The count becomes 3, which equals
                // the limit, so the deadline is set to now plus 600000 ms. At other counts, or
                // with sl 0, only sh is written. The minutes-to-milliseconds product is an Int and
                // stays exact while sl is at most 35791.
                if (adSequenceLimit > 0 && adLocalCurrentCount == adSequenceLimit) {
                    if (result.second > 0) {
                        localAdSequenceObject.put(
                            "sl",
                            (System.currentTimeMillis() + result.second * 60000)
                        )
                    }
                }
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
    /**
     * Second stage after loadMasterConfig. It makes sure adResponse2 holds the master config and
     * updates ad placement. For multi-ad spots, it compares the stored multi-ad response's version
     * with the master config's version to decide between selecting cached ads and requesting new
     * ones. Single-ad spots always go to requestAd2.
     */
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


        // Runs only while adResponse2 has no adSlot. The master config counts as available when
        // the in-memory map or master_config_pref holds it.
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
                    // An existing adResponse2 is never replaced here. The spot's entry in the
                    // parsed config is looked up by its log tag.
                    if (adResponse2 == null) {
                        val appConfig = masterConfigAdResponse?.appConfig
                        val adSpot = masterConfigAdResponse?.adspots?.get(adContext.getLogTag()) as Asi?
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

        // Placement is updated for every spot that is not destroyed, single or multi-ad.
        if (adContext.adState != JioAdView.AdState.DESTROYED) {
            val adPlacementFlag = AdPlacementUtils.adPlacementFlag
            AdPlacementUtils.updateAdPlacement(adViewHolder, getDuration().toInt(), getAdPodPosition())
        }
        val masterConfigResponse = adResponse2
        // For multi-ad spots, te comes from the app-level preference, or from the spot config when
        // the app value is empty or 0.
        if (masterConfigResponse?.adSlot?.config?.multiAdEnabled == 1) {
            teValue = NetworkUtils.getPrefValue(adContext.context, "master_config_pref", 0, "", "config_level_te_" + getAppPackageName()) as String
            LogUtil.debug(com.google.android.gms.internal.ads.a_2.v(adContext, ":te value taken from app level ").append(teValue).toString())
            if (TextUtils.isEmpty(teValue) || teValue.equals("0")) {
                if (masterConfigResponse?.adSlot?.config?.te != null) {
                    teValue = masterConfigResponse?.adSlot?.config?.te.toString()
                    LogUtil.debug(com.google.android.gms.internal.ads.a_2.v(adContext, ":te value taken from adspot level ").append(teValue).toString())
                }
            }
            isMultiAd = true
            NetworkUtils.logMessage(adContext, StringBuilder(), ": checking if multiad response is available")
            // A multi-ad response missing in memory is restored from multiad_pref under the
            // getAdIdWithLanguage key.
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
                val multiAdResponseChecksum = masterConfigResponse.multiAd?.config?.version
                tagsChecksum = masterConfigResponse.adSlot?.config?.version
                // A response without a version is treated as a first request.
                if (multiAdResponseChecksum == null) {
                    LogUtil.debug("${adContext.getLogTag()}: first ad request")
                    requestAd2()
                } else {
                    // A changed master config version invalidates the stored ads: the tms key is
                    // passed to setPrefValue (logged as removing hybrid ad counts) and a fresh
                    // request is sent.
                    if (multiAdResponseChecksum != tagsChecksum) {
                        try {
                            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", " :storing tms:  removeHybridAdCountDetails ")
                            NetworkUtils.setPrefValue(adContext.context, "multiad_pref", getTmsKey())
                        } catch (e: Exception) {
                        }
                        LogUtil.debug("${adContext.getLogTag()}: master config version changed: $multiAdResponseChecksum --> $tagsChecksum")
                        requestAd2()
                    } else {
                        LogUtil.debug("${adContext.getLogTag()}: master config version same, checking if ads available in cache")
                        // Whenever cached ads exist, the outcome is selectAd(true). For hybrid
                        // spots, getHybridMultiAdValue is evaluated first, up to twice, and may
                        // delete the stored response and tms record as a side effect.
                        if (!hasMultiAdSequence() && hasCachedAds()) {
                            selectAd(true)
                        } else if (hasCachedAds() && hasMultiAdSequence() && getHybridMultiAdValue() != null) {
                            selectAd(true)
                        } else if (hasCachedAds() && hasMultiAdSequence() && getHybridMultiAdValue() == null) {
                            selectAd(true)
                        } else {
                            try {
                                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", " :storing tms:  removeHybridAdCountDetails ")
                                // No cached ads: the tms key is passed to setPrefValue again and a
                                // new request is made.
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
            // Multi-ad handling ends here, so the single-ad request below is not reached.
            return
        }
        //single ad stuff
        com.google.android.gms.internal.ads.a_2.i(adContext, ": single ad config, proceeding to request").also {
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", it)
        }
        requestAd2()
    }

    /**
     * Returns true when any campaign group of the multi-ad response has entries, or when the
     * config's cachedAds text is a non-empty JSON array. Malformed cachedAds text throws
     * JSONException.
     */
    fun hasCachedAds(): Boolean {
        return ((adResponse2?.multiAd?.campaigns?.entries?.any { (_, tags) -> (tags as Map<*, *>).isNotEmpty() } == true) || ((adResponse2?.multiAd?.config?.cachedAds?.let { TextUtils.isEmpty(it) } == false && JSONArray(
            adResponse2?.multiAd?.config?.cachedAds
        ).length() > 0)))
    }

    /**
     * Renders the promotional response kept in responseBody after a programmatic no-fill. A null
     * body reports NOFILL. Otherwise, a pending native mediation sequence with playable ads goes
     * to handleMediationResponse, and everything else goes to the container's onAdDataUpdate with
     * the stored headers.
     */
    fun processSelectedPromotionalResponse() {
        NetworkUtils.appendLogMessage(adContext, StringBuilder(), ": pgm inside processSelectedPromotionalresponse").also {
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", it)
        }
        val selectedResponse = responseBody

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
            // The work is done on the controller reached through adViewHolder.
            adViewHolder.adViewController.also {
                it.responseReceived = true
                val isMediationEnabled = (it.hasPendingSequence && (it.getPlayableAdArray().first as Boolean))
                if (isMediationEnabled) {
                    if (GeneralUtils.getLogLevel("Starting mediationFlow", "message", JioAds.Companion) != JioAds.LogLevel.NONE) {
                        Log.i("merc", "Starting mediationFlow")
                    }
                    it.handleMediationResponse(selectedResponse, responseHeaders)
                } else {
                    // Clears the isHtmlAd flag that showAdView sets for programmatic ads.
                    it.isHtmlAd = false
                    it.adContainer3?.onAdDataUpdate(selectedResponse, responseHeaders)
                }
            }
        }
    }

    /**
     * Uses the Content_Type header when it is present and non-empty, checking for text/html or
     * application/xhtml+xml. Otherwise, the same content type is looked up inside the JIO_DATA
     * header.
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

    @Synchronized
    fun requestAd2() {
            NetworkUtils.logWithAdspot(adContext, StringBuilder(), ": inside requestAd()")

            // Advance the throttle index of this adspot
            val adspotId = adContext.adspotId()
            if (MultiAdManager.throttleMap == null) {
                MultiAdManager.throttleMap = HashMap()
            }
            val throttleMap = MultiAdManager.throttleMap
            val index: Int
            // The first request of a spot uses index 0, and each later one increments the stored
            // index, so the third request uses 2.
            if (throttleMap != null && !throttleMap.containsKey(adspotId)) {
                val logMessage = com.google.android.gms.internal.ads.a_2.p(adspotId, ": throttle adspotId not present")
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.d("merc", logMessage)
                }

                MultiAdManager.throttleMap!![adspotId] = 0
                index = 0
            } else {
                val previousIndex = MultiAdManager.throttleMap!![adspotId]
                index = (previousIndex ?: 0) + 1
                MultiAdManager.throttleMap!![adspotId] = index
            }

            val storedIndex = MultiAdManager.throttleMap?.get(adContext.adspotId()) ?: -1
            val pubRequestTypeToSet: Pair<String?, Int>?

            if(storedIndex != -1) {
                LogUtil.debug(adContext.adspotId() + ":Throttle logic enabled, index " + index)
                // resolveThrottle maps the spot and index to a request type and method; null parts
                // fall back to an empty type and method 1.
                pubRequestTypeToSet =
                    MultiAdManager.resolveThrottle(
                        adContext.adspotId(),
                        index,
                        adResponse2?.multiAdResponse
                    )
            } else {
                NetworkUtils.logWithAdspot(adContext, StringBuilder(), ": Throttling logic disabled")
                pubRequestTypeToSet = Pair("", 1)
            }

            val pubRequestType = pubRequestTypeToSet?.component1() ?: ""
            val requestMethod = pubRequestTypeToSet?.component2() ?: 1

            // BACKUP_AD, in any letter case, skips the network and selects backup ads locally.
            if(!TextUtils.isEmpty(pubRequestType) && pubRequestType.equals("BACKUP_AD", ignoreCase = true)) {
                selectAd(false)
                return
            }


            val multiAdLog = StringBuilder()
            TrackerLogHelper.appendLog(adContext, multiAdLog, ": inside makeAdRequest.isMultiAdEnabled: ")
            LogUtil.debug(multiAdLog.append(isMultiAd).append(", requested method: ").append(requestMethod)
                .append(", teValue: ").append(teValue).toString())

            // A destroyed spot skips all of this and reports ERROR_CACHE_AD below.
            if (adContext.adState() != JioAdView.AdState.DESTROYED) {
                val finalIsMultiAdEnabled = isMultiAd

                // A new client is created for each request, replacing the previous reference.
                adRequestClient = AdRequestClient(adContext.context())
                // The listener captures the multi-ad flag as it is at request time.
                val adResponseInterface =
                    AdRequestListener(
                        this,
                        finalIsMultiAdEnabled
                    )

                // Size as width x height, for example 300x250, or null when the spot has no size.
                var adSize: String? = null
                adContext.adSize()?.let { size ->
                    adSize = size[0].toString() + "x" + size[1].toString()
                }

                val timeoutLog = StringBuilder()
                TrackerLogHelper.appendLog(adContext, timeoutLog, ": requestTimeOut value set : ")
                LogUtil.debug(timeoutLog.append(adCount).toString())

                // Pod multi-ad requests are shared per package and spot through listenerMap. A
                // null package name sends nothing.
                if (adContext.isAdPodEnabled() && finalIsMultiAdEnabled) {

                    val packageName = getAppPackageName()

                    if (packageName != null) {
                        // An existing entry means a request for this package and spot is already
                        // out: the listener joins it and no second request is sent.
                        if (listenerMap?.get(packageName + "_" + adContext.adspotId()) != null) {
                            NetworkUtils.logWithAdspot(adContext, StringBuilder(), ": Ad request is already ongoing")

                            addListener(
                                packageName,
                                adContext.adspotId(),
                                adResponseInterface
                            )
                            return
                        }

                        // The entry is created before sending, so later callers see the request as
                        // in flight. The network callback is AdRequestCallback with the package
                        // name, while the AdRequestListener waits in listenerMap.
                        addListener(
                            packageName,
                            adContext.adspotId(),
                            adResponseInterface
                        )

                        //get AdRequestData
                        val adRequestGenerator = JioAdRequestGenerator(adContext.context())
                        // makeRequest receives the first part of this result, plus the two slots
                        // of its second part: the query text and the header map.
                        val adRequestDataPair = adRequestGenerator.getAdRequestData(
                            finalIsMultiAdEnabled,
                            pubRequestType,
                            teValue,
                            adContext.adspotId(),
                            adContext.adMetadata()?.getAdMetadata(adContext.context()),
                            adContext.playerParams(),
                            getAppPackageName(),
                            adContext.adType(),
                            adContext.playerType(),
                            adContext.skipOffset(),
                            adContext.category(),
                            adContext.requestParams(),
                            adSize,
                            getHybridMultiAdValue(),
                            getLocalStore(),
                            adContext.podCount(),
                            null,
                            false
                        )

                        adRequestClient?.makeRequest(
                            requestMethod,
                            adRequestDataPair.first,
                            adRequestDataPair.second[0].toString(),
                            adRequestDataPair.second[1] as kotlin.collections.Map<kotlin.String?, kotlin.String?>,
                            adCount,
                            AdRequestCallback(this, packageName),
                            adViewHolder.controller.isNwhitEnabled()
                        )


                    }
                } else {
                    // When MultiAdQueue is currently serving this spot, the listener is queued in
                    // pendingListeners and no request is sent.
                    if (MultiAdQueue.currentAdspotId == adContext.adspotId()) {
                        if (MultiAdQueue.pendingListeners == null) {
                            MultiAdQueue.pendingListeners = ArrayList()
                        }
                        MultiAdQueue.pendingListeners?.add(adResponseInterface)
                    } else {
                        val adRequestGenerator = JioAdRequestGenerator(adContext.context())
                        val adRequestDataPair = adRequestGenerator.getAdRequestData(
                            finalIsMultiAdEnabled,
                            pubRequestType,
                            teValue,
                            adContext.adspotId(),
                            adContext.adMetadata()?.getAdMetadata(adContext.context()),
                            adContext.playerParams(),
                            getAppPackageName(),
                            adContext.adType(),
                            adContext.playerType(),
                            adContext.skipOffset(),
                            adContext.category(),
                            adContext.requestParams(),
                            adSize,
                            getHybridMultiAdValue(),
                            getLocalStore(),
                            adContext.podCount(),
                            null,
                            false
                        )

                        // Otherwise, the spot is recorded in requestedAdspotIds and the request
                        // goes out with the listener as its direct callback.
                        if (MultiAdQueue.requestedAdspotIds == null) {
                            MultiAdQueue.requestedAdspotIds = ArrayList()
                        }
                        adContext.adspotId()?.let {
                            MultiAdQueue.requestedAdspotIds?.add(it)
                        }

                        adRequestClient?.makeRequest(
                            requestMethod,
                            adRequestDataPair.first,
                            adRequestDataPair.second[0].toString(),
                            adRequestDataPair.second[1] as kotlin.collections.Map<kotlin.String?, kotlin.String?>,
                            adCount,
                            adResponseInterface,
                            adViewHolder.controller.isNwhitEnabled()
                        )
                    }

                }
            } else {
                (errorReporter as AdErrorListener).reportError(
                    TrackerLogHelper.buildError(
                        JioAdError.Companion,
                        JioAdError.JioAdErrorType.ERROR_CACHE_AD,
                        "Ad failed to load. AdView object is null"
                    ),
                    false,
                    CdnLogPriority.HIGH,
                    "makeAdRequest:onError",
                    "JioAdViewController",
                    "",
                    null
                )
            }

    }

    /**
     * Returns true only when VOD VMAP is enabled in the multi-ad config and its count is positive.
     */
    fun isVodVmapEnabled(): Boolean {
        if (adResponse2?.multiAdResponse?.config?.vodVmapEnabled == 1) {
            val vodVmapCount = adResponse2?.multiAdResponse?.config?.vodVmapCount
            if (vodVmapCount != null && vodVmapCount > 0) {
                return true
            }
        }
        return false
    }


    /**
     * For instream audio and interstitial spots, applies the publisher's companion arguments in a
     * fixed order: container, size, then two drawables. Wrong types or too few arguments throw,
     * and the exception is only logged.
     */
    fun setupCompanionContainer() {
        try {
            if ((adContext.adType() == JioAdView.AD_TYPE.INSTREAM_AUDIO || adContext.adType() == JioAdView.AD_TYPE.INTERSTITIAL) && adContext.adArgs() != null) {
                setAudioCompanionContainer(
                    (adContext.adArgs())!![0] as ViewGroup?,
                    (adContext.adArgs()!![1]) as Constants.CompanionAdSize,
                    (adContext.adArgs()!![2]) as Drawable?,
                    (adContext.adArgs()!![3]) as Drawable?
                )
            }
        } catch (ex: Exception) {
            val logMessage = com.google.android.gms.internal.ads.a_2.i(adContext, ": Exception in setting container")
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", logMessage)
            }
        }
    }

    /**
     * Uses the Content_Type header when it is present and non-empty, matching application/json.
     * Otherwise, the content type inside the JIO_DATA header decides.
     */
    fun isJsonResponse(): Boolean {
        val message = "responseHeaders: $responseHeaders"
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", message)
        }

        responseHeaders?.takeIf { it.containsKey(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(
            Locale.ROOT)) }?.let { headers ->
            val contentHeaderValue = headers[Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT)]

            if (contentHeaderValue.isNullOrEmpty()) {
                // Do nothing if the header value is empty
            } else {
                return contentHeaderValue.contains("application/json")
            }
        }

        // Without a usable Content_Type header, fall back to the jio data value
        val jioDataValue = getJioDataValue(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT))
        return if (jioDataValue != null) jioDataValue.contains("application/json") else false
    }

    /**
     * Applies response-wide settings after a single-ad response. It sets the response type code
     * (JSON 0, XML 1, HTML 2, checked in that order and left unset when none match), the request
     * timeout into adCount, the media timeout and the media cache type. Header values win when
     * positive; otherwise the publisher's values are used.
     */
    fun applyResponseConfig() {
        if (isJsonResponse()) {
            adContext.setResponseType(0)
        } else if (isXmlContentType()) {
            adContext.setResponseType(1)
        } else if (isHtmlContent()) {
            adContext.setResponseType(2)
        }

        isNwhitEnabled()

        val nullableAdCount = responseHeaders?.let { headersMap ->
            try {
                val jioDataKey = Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)

                // When JIO_DATA exists, its adrt field decides, and a plain adrt header is
                // ignored. Example: {"adrt":"15"} gives 15. {"adrt":"0"}, a missing field or
                // non-numeric text gives 0, and therefore the publisher timeout.
                if (headersMap.containsKey(jioDataKey)) {
                    val jioDataHeader = headersMap[jioDataKey] ?: "{}"
                    val jsonObject = JSONObject(jioDataHeader)

                    if (jsonObject.has("adrt")) {
                        val timeoutValue = jsonObject.getString("adrt")
                        if (timeoutValue.isNotEmpty()) {
                            Integer.parseInt(timeoutValue)
                        } else {
                            0 // Default value if the JSON string is empty
                        }
                    } else {
                        0 // Default value when the key is not present in the JSON object
                    }
                } else if (headersMap.containsKey("adrt")) {
                    val headerValue = headersMap["adrt"].orEmpty()
                    if (headerValue.isNotEmpty()) {
                        Integer.parseInt(headerValue)
                    } else {
                        0 // Default value if the header value is empty
                    }
                } else {
                    0 // Default value when neither of the keys are present
                }
            } catch (e: Exception) {
                val logMessage = GeneralUtils.formatException(
                    "Exception while getting AD_REQ_TIMEOUT value: ",
                    e
                )
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.e("merc", logMessage)
                }
                0 // Default value if an exception occurs
            }
        }?.takeIf { it > 0 } // Ensures the number is positive
            ?: adContext.requestTimeout() // Uses pubRequestTimeOut if the above conditions are not met

        adCount = nullableAdCount

        var logMessage = kotlin.collections.a_2.i(
            com.google.android.gms.internal.ads.a_2.v(adContext, ": Request Timeout value from header or pub "),
            adCount,
            "message"
        )
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", logMessage)
        }


        // The media timeout follows the same rule using mdt. getInt also accepts numeric text, and
        // any parse error falls back to the publisher's media timeout.
        mediaTimeOut = responseHeaders?.let { headers ->
            try {
                val jioDataKey = Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)

                when {
                    headers.containsKey(jioDataKey) -> {
                        val jioDataHeader = headers[jioDataKey] ?: "{}"
                        val jsonObject = JSONObject(jioDataHeader)

                        if (jsonObject.has("mdt")) {
                            jsonObject.getInt("mdt").takeIf { it > 0 }
                        } else {
                            null
                        }
                    }

                    headers.containsKey("mdt") -> {
                        (headers["mdt"]?.toInt() ?: 0).takeIf { it > 0 }
                    }

                    else -> {
                        null
                    }
                }
            } catch (e: Exception) {
                null
            }
        }?.takeIf { it > 0 } ?: adContext.mediaTimeout()

        logMessage = kotlin.collections.a_2.i(
            com.google.android.gms.internal.ads.a_2.v(adContext, ": Media Timeout value considered "),
            mediaTimeOut,
            "message"
        )
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", logMessage)
        }



        // mdc is read as text and converted to a number. Missing or empty values and parse errors
        // give 0. The result is null only when there are no headers at all, which also falls to
        // the publisher value below.
        val headerMediaCacheVersion: Int? = responseHeaders?.let { headers ->
            try {
                val jioDataKey = Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)

                when {
                    headers.containsKey(jioDataKey) -> {
                        val jioDataHeader = headers[jioDataKey] ?: "{}"
                        val jsonObject = JSONObject(jioDataHeader)

                        if (jsonObject.has("mdc")) {
                            jsonObject.getString("mdc").takeIf { it.isNotEmpty() }
                                ?.toInt() ?: 0
                        } else {
                            0
                        }
                    }

                    headers.containsKey("mdc") -> {
                        (headers["mdc"] ?: "").takeIf { it.isNotEmpty() }
                            ?.toInt() ?: 0
                    }

                    else -> {
                        0
                    }
                }
            } catch (e: Exception) {
                val errorMessage = GeneralUtils.formatException(
                    "Exception while getting MEDIA_CACHE value: ",
                    e
                )
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.e("merc", errorMessage)
                }
                0
            }
        }

        // Example: mdc 1 gives ALL, -1 gives NONE, and 0 uses the publisher's media type, or NONE
        // when that is missing.
        mediaType = when (headerMediaCacheVersion) {
            1 -> {
                JioAds.MediaType.ALL
            }

            -1 -> {
                JioAds.MediaType.NONE
            }

            else -> {
                adContext.mediaType() ?: JioAds.MediaType.NONE
            }
        }

        val message = com.google.android.gms.internal.ads.a_2.v(adContext, ": MediaCache value considered ")
            .append(mediaType).toString()

        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", message)
        }
    }
    /**
     * Checks if the ad is eligible for PGM
     *
     * @return true if the ad is eligible for PGM, false otherwise
     */
    fun isPgmEligible(): Boolean {
        // if CPD, DD campaigns are available and if the campaign json is not empty then pgm campaign is not eligible
        val campaignMap = adResponse2?.asi?.campaigns
        // Without campaigns, the spot is not eligible.
        if (campaignMap != null) {
            //check if campaign is not empty
            if (campaignMap.containsKey("cpd")) {
                val campaign = campaignMap["cpd"] as HashMap<String, *>?
                if (campaign!!.isNotEmpty()) {
                    return false
                }
            }
            if (campaignMap.containsKey("dd")) {
                val campaign = campaignMap["dd"] as HashMap<String, *>?
                if (campaign!!.isNotEmpty()) {
                    return false
                }
            }
            if (campaignMap.containsKey("pgm")) {
                //check if pgm campaign is not empty
                val campaign = campaignMap["pgm"] as HashMap<String, Campaign>?
                return campaign!!.isNotEmpty()
            }
        }
        return false
    }

    /**
     * Calls showAd() on mediation classes and container object
     * configured at the of integration.
     *
     */
    fun showAd() {
        // Interstitials with a pending native mediation sequence (set by processMediationAd) are
        // shown by invoking showAd on the mediation instance through reflection; a failure reports
        // m139 to the mediation listener, and without a mediation holder nothing happens. Other
        // interstitials call the container's onShowAdView directly. All other ad types post
        // ShowAdRunnable to the main thread.
        if (adContext.getAdType() == JioAdView.AD_TYPE.INTERSTITIAL) {
            if (hasPendingSequence) {
                adResponse?.let {
                    if (adContext.getAdType() == JioAdView.AD_TYPE.INSTREAM_VIDEO) {
                        //dont call showAd for mediation
                        if (!responseHeaders?.get("med").isNullOrEmpty()) {
                            responseHeaders?.get("med").let {
                                if (!TextUtils.isEmpty(it)) {
                                    isVideoAd(it!!)
                                }
                            }
                        }
                    }else{
                        val showAdMsg = com.google.android.gms.internal.ads.a_2.i(adContext, ": Showing interstitial ad")
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc",showAdMsg)
                        val mediationClass = it.mediationClass
                        if (mediationClass != null && it.mediationInstance != null) {
                            try {
                                val methodObject = mediationClass.getDeclaredMethod("showAd")
                                methodObject.invoke(it.mediationInstance)
                            } catch (e : Exception) {
                                it.mediationListener?.onAdFailed("m139", "Mediation showAd API not found")
                            }
                        }
                    }
                }
            } else {
                adContainer3?.onShowAdView()
            }
        } else {
            val showAdMsg = com.google.android.gms.internal.ads.a_2.i(adContext, ": inside callOnShowAdView()")
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc",showAdMsg)
            // Posting queues the work on the main looper even when already on the main thread, so
            // it runs after the current call returns.
            Handler(Looper.getMainLooper()).post(ShowAdRunnable(this, 1))
        }
    }

    /**
     * validate PGM expire time
     * return true if pgm is not expired
     */
    fun isPgmNotExpired(): Boolean {
        // Reads pgm_expiry from the JIO_DATA header as epoch milliseconds. Missing, blank or
        // non-digit text counts as not expired, as does a value later than now; a past value
        // returns false. Example: 0 lies in the past and returns false.
        try {
            val instance = Calendar.getInstance()
            val pgmExpiryTime = getJioDataValue("pgm_expiry")
            // isDigitsOnly rejects signs, so -5 counts as not expired. A digit string too long for
            // Long throws and is caught below.
            if(pgmExpiryTime.isNullOrBlank() || !TextUtils.isDigitsOnly(pgmExpiryTime) || pgmExpiryTime.toLong() > instance.timeInMillis) {
                return true
            }
        } catch (nfe : NumberFormatException) {
            val logBuilder = StringBuilder()
            TrackerLogHelper.appendLogMessage(adContext, logBuilder, ": NumberFormatException while checking PGM Expiry Time: ")
            val logMsg = logBuilder.append(AdUtils.describeException(nfe)).toString()
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.e("merc",logMsg)
            return true
        }

        return false
    }

    /**
     * set PGM expiry time
     *
     */
    fun onPgmPrepared() {
        // Called when the programmatic placeholder is ready. It marks the placeholder prepared so
        // the next showAdView uses loadPgm, records the PGM expiry time, and fires received and
        // then prepared to the callback. isPgmNotExpired reads the header field, not
        // adRequestTime.
        val logMsg = NetworkUtils.buildLogMessage(adContext, StringBuilder(), ": pgm giving on prepare callback")
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc",logMsg)
        adContext.getAdView()?.setPlaceHolderPGMPrepared(true)
        val campaign = adResponse2?.asi?.campaigns?.get("pgm")
        val pgm = (campaign as HashMap<String,Campaign>?)?.get("pgm")
        // A pgmExpiry of -1 leaves adRequestTime as it was. Example: pgmExpiry 30 gives now plus
        // 30 minutes, in epoch milliseconds.
        if(pgm!=null && pgm.pgmExpiry!=-1L) {
            val instance = Calendar.getInstance()
            instance.add(Calendar.MINUTE, pgm.pgmExpiry.toInt())
            val timeInMillis = instance.time.time
            adRequestTime = timeInMillis;
            val expiryMsg = com.google.android.gms.internal.ads.a_2.v(adContext, ": PGM expiry set to ").append(instance.time).toString()
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc",expiryMsg)
        }
        if (pgm == null) {
            adRequestTime = -1L
        }
        // Each state is set before its callback, so listeners see RECEIVED and then PREPARED.
        val adListener = errorReporter as AdErrorListener
        adListener.setAdState(JioAdView.AdState.RECEIVED);
        adListener.onAdReceived();
        adListener.setAdState(JioAdView.AdState.PREPARED);
        adListener.onAdPrepared();
    }

    /**
     * Checks if the nwhit value is enabled and Volley library is available
     */
    fun isNwhitEnabled(): Boolean {
        // The nwhit value comes from the JIO_DATA JSON when that header exists, else from a plain
        // nwhit header, and it must equal 1. Example: 1 with Volley present gives true, 2 gives
        // false, and non-numeric text throws and gives false. No stored headers also gives false.
        responseHeaders?.let {
            var nwhitValue : Int = 0
            try {
                if (responseHeaders!!.containsKey(Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT))) {
                    val jdJSONData = JSONObject(
                        responseHeaders!![Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)]
                            ?: "{}"
                    );
                    if (jdJSONData.has("nwhit")) {
                        val nwhitString = jdJSONData.getString("nwhit");
                        if (nwhitString != null && nwhitString.length>0) {
                            nwhitValue = nwhitString!!.toInt()
                        } else {
                            return false;
                        }

                    } else {
                        return false;
                    }
                } else {
                    val nwhitResponseHeaderValue =
                        responseHeaders!!["nwhit"] ?: ""
                    if (nwhitResponseHeaderValue != null && nwhitResponseHeaderValue.length > 0) {
                        nwhitValue = nwhitResponseHeaderValue!!.toInt()
                    } else {
                        return false;
                    }
                }
                if (nwhitValue != 1) {
                    return false
                }
            } catch (e: Exception) {
                val logMsg = GeneralUtils.formatException("Exception while getting NETWORK_TYPE value: ", e)
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.e("merc",logMsg)
                return false
            }

            // Volley's presence is probed by loading its class; if the class is absent, the method
            // returns false.
            try {
                // check for Volley library
                Class.forName("com.android.volley.toolbox.Volley");
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc","Volley library is available")
                return true
            } catch (e: ClassNotFoundException) {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc","Using Default network library for network call")
            }
            // if error occurs then return false
            return false
        }
        return false;
    }

    /**
     * Updates the expired ads locally
     */
    fun updateExpiredAds() {
        // Updates the hybrid tms record with the ads counted as expired by multiAdUtility. Only
        // hybrid spots with a non-zero expiryMinutes, an article language and a utility take part.
        // A missing record is created by MultiAdManager.storeMultiAd; an existing one gets the new
        // expired count added. getHybridMultiAdValue reads this record.
        val asi = adResponse2?.asi
        val multiAdConfig = asi?.config

        if(!hasMultiAdSequence() || multiAdConfig == null) {
            return
        }

        val expiryMinutes = multiAdConfig.expiryMinutes

        if(expiryMinutes == null || expiryMinutes == 0 || TextUtils.isEmpty(getLanguage()) || multiAdUtility == null) {
            return
        }
        val minPodCount = multiAdUtility!!.adCountLimit
        val expiredAdsCount = multiAdUtility!!.expiredAdsCount
        val appContext = adContext.getContext()

        // Retrieve the multiAd data from shared preferences
        val multiAdStr = NetworkUtils.getPrefString(appContext, "multiad_pref", Context.MODE_PRIVATE, "", getTmsKey()) as String
        // If the shared preferences do not contain any value, store the new multiAd data
        if(TextUtils.isEmpty(multiAdStr)) {
            MultiAdManager.storeMultiAd(appContext, getTmsKey(), expiryMinutes, minPodCount, expiredAdsCount)
        } else {
            // If the shared preferences contain existing data, update the expiredAds value
            val storedMultiAdStr = NetworkUtils.getPrefString(appContext, "multiad_pref", Context.MODE_PRIVATE, "", getTmsKey()) as String
            if (!TextUtils.isEmpty(storedMultiAdStr)) {
                val multiAdJson = JSONObject(storedMultiAdStr)
                // Example: stored expiredAds 3 plus a utility count of 2 stores 5.
                val expiredAdsTotal = multiAdJson.getInt("expiredAds") + expiredAdsCount
                multiAdJson.put("expiredAds", expiredAdsTotal)
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc","${getTmsKey()}: updating expiredAds: $expiredAdsTotal")
                val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
                if ((multiAdJson.getLong("tms")) < calendar.timeInMillis) {
                    val millis: Long = TimeUnit.MINUTES.toMillis(expiryMinutes.toLong())
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc","${getTmsKey()}: updating tms: ${calendar.timeInMillis + millis}")

                }

                // The record is written back under the same tms key.
                NetworkUtils.setPrefString(appContext, "multiad_pref", Context.MODE_PRIVATE, multiAdJson.toString(), getTmsKey())
            } else {
                MultiAdManager.storeMultiAd(appContext, getTmsKey(), expiryMinutes, minPodCount, expiredAdsCount)
            }
        }

    }

    /**
     * Checks the Content_Type header first, matching application/xml, and otherwise the content
     * type inside JIO_DATA. Other XML types such as text/xml do not match.
     */
    internal fun isXmlContentType(): Boolean {
        //First check for Response Headers
        if(responseHeaders != null && responseHeaders!!.containsKey(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT)) && !TextUtils.isEmpty(responseHeaders!![Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT)])) {
            return responseHeaders!![Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT)]!!.contains("application/xml")
        }
        //If not present, check for the JioData header value
        val contentTypeHeaderValue =
            getJioDataValue(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT))
        return contentTypeHeaderValue?.contains("application/xml") ?: return false
    }

    /**
     * Reads pod and duration limits from the spot config, using the fallback config when the
     * primary one has no enabled flag. null means there is no config at all; 0 means a disabled
     * config or an unknown property. Example: enabled 1 with podCount 3 gives 3 for podc.
     */
    fun getPmParam(property: String): Int? {
        val campaigns = adResponse2?.asi
        var config: MultiAdConfig? = campaigns?.config
        if (config?.enabled == null) {
            config = adResponse2?.fallbackAsi?.config
        }
        if (config == null) {
            return null
        }
        if (config.enabled != 1) {
            return 0
        }
        return when (property) {
            "pmnd" -> config.pmndValue
            "pmxd" -> config.pmxdValue
            "podc" -> config.podCount
            else -> 0
        }

    }

    /**
     * Parses the med field of the JIO_DATA header as a JSON array of mediation entries. No
     * headers, no JIO_DATA, no med field, empty text or a parse error all give an empty array.
     */
    fun getMediationArray(responseHeaders: Map<String, String>?): JSONArray {
        var mediationHeaderArray: JSONArray = JSONArray()
        responseHeaders?.let {
            if (responseHeaders.containsKey(Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                    Locale.ROOT
                ))
            ) {
                // Passing the header's own name to getJioDataValue returns the raw header text.
                val jioData = getJioDataValue(
                    Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                        Locale.ROOT
                    )
                )
                try {
                    val mergedString = JSONObject(jioData.toString())
                    if (mergedString.has("med")) {
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.d(
                                "merc",
                                "${adContext.getAdSpotId()}: initMediationHeaderArray for Single Ad "
                            )
                        }
                        val `val` = mergedString.getString("med")
                        if (!TextUtils.isEmpty(`val`)) {
                            mediationHeaderArray = JSONArray(`val`)
                        }
                    }
                } catch (e: Exception) {
                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.e(
                            "merc",
                            "${adContext.getAdSpotId()}: Getting error in Mediation Header For SingleAd: ${e.stackTraceToString()}"
                        )
                    }
                }
            }
        }


        return mediationHeaderArray
    }

    /**
     * Sets the companion container for audio or interstitial spots. The size text is split at x,
     * so 300x250 gives width 300 and height 250. Repeating the same container id and size only
     * logs. Otherwise the values are kept and forwarded to the container as integers, and
     * non-numeric parts throw NumberFormatException.
     */
    fun setAudioCompanionContainer(
        container: ViewGroup?,
        companionAdSize: Constants.CompanionAdSize,
        placeholderDrawable: Drawable?,
        placeholderDrawable2: Drawable?
    ) {
        val companionSize = companionAdSize.companionAdSize.split("x")
        val width = companionSize[0]
        val height = companionSize[1]
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d(
                "merc",
                "${adContext.getAdSpotId()}: setInstreamAudioAdContainer is called by pub.companionAd Width: $containerView and companionAd Height: ${containerView?.id}"
            )
        }
        // Containers are compared by view id, so two views with the same id count as the same
        // container.
        if (containerView != null && (containerView?.id == container?.id) && adTagUrl == width && adRequestUrl == height) {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "Audio companion Container & size params already set")
            }
        } else {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d(
                    "merc",
                    "${adContext.getAdSpotId()}: setInstreamAudioAdContainer is called by pub.companionAd Width: $width and companionAd Height: $height"
                )
            }
            containerView = container
            adTagUrl = width
            adRequestUrl = height
            this.placeholderDrawable = placeholderDrawable
            this.placeholderDrawable2 = placeholderDrawable2
            adContainer3?.setAudioCompanionContainer(
                container,
                adTagUrl!!.toInt(),
                adRequestUrl!!.toInt(),
                placeholderDrawable,
                placeholderDrawable2
            )
        }
    }

    /**
     * First stage of a request. It keeps the cache listener for VMAP callbacks, and stops early
     * when getConfigExpiry reports a value, which goes to adContext.handleConfigExpiry. Then it
     * starts location tracking and either proceeds directly or fetches the master config first. A
     * fetch happens when one is pending for the package, when no expiry is stored or when it has
     * passed. A running fibo timer or a missing package name skips the fetch.
     */
    fun loadMasterConfig(cacheListener: AdCacheListener?) {
        vmapListener = cacheListener


        val cachedMdNumber = MultiAdManager.masterConfigMap
        val configExpiry = MultiAdManager.getConfigExpiry(adContext.getContext(), adContext.getAdSpotId())
        // A non-negative value from getConfigExpiry ends the request here, without calling
        // onCacheAd.
        if (configExpiry >= 0) {
            adContext.handleConfigExpiry(configExpiry)
            return
        }
        if (AdUtils.getLocationStatus(adContext.getContext()) != 4) {
            LocationTracker(adContext.getContext()).run()
        }
        val appPackageName = getAppPackageName()
        val fiboTimer =
            appPackageName?.let { MultiAdManager.fiboTimers?.get(it) as FiboRetryTimer? }
        // Without a package name or while the fibo timer runs, the master config is not fetched
        if (appPackageName == null || (fiboTimer != null && fiboTimer.running)) {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d(
                    "merc",
                    "${adContext.getAdSpotId()}: Fibo timer is running, not fetching master config again, proceeding."
                )
            }
            proceedWithAdRequest()
        } else if (MultiAdManager.pendingRequests?.containsKey(getAppPackageName()) == true) {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d(
                    "merc",
                    "${adContext.getAdSpotId()}: MasterConfig fetching is already in progress so adding into queue"
                )
            }
            // One listener is shared by all fetches of this controller. onSuccess continues with
            // proceedWithAdRequest and onError only logs, so a failed fetch sends no ad request.
            if (networkListener == null) {
                networkListener = object : NetworkTaskListener {
                    override fun onSuccess(
                        responseBody: String?,
                        headers: Map<String, String>?
                    ) {
                        proceedWithAdRequest()
                    }

                    override fun onError(
                        errorCode: Int,
                        errorMessage: Any?,
                        headers: Map<String, String>?
                    ) {
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.d("merc", "Failed to load MasterConfig $errorMessage")
                        }
                    }
                }
            }
            // The same fetch call is made with this listener, so its result is what triggers
            // proceedWithAdRequest.
            MultiAdManager.fetchMasterConfig(
                adContext.getContext(),
                getAppPackageName(),
                false,
                true,
                networkListener
            )
        } else {
            val currentTime = System.currentTimeMillis()
            // Expiry of the stored master config in epoch milliseconds; -1 means none was stored.
            val expiryTime = NetworkUtils.getPreference(
                adContext.getContext(),
                "master_config_pref",
                Context.MODE_PRIVATE,
                -1L,
                "master_config_expiry_" + (getAppPackageName() ?: "")
            ) as Long
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d(
                    "merc",
                    "${adContext.getAdSpotId()}: Current time: $currentTime and master config Expiry time: $expiryTime"
                )
            }
            if (expiryTime == -1L) {
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.d("merc", "${adContext.getAdSpotId()}: Master config doesn't exist")
                }
                if (networkListener == null) {
                    networkListener = object : NetworkTaskListener {
                        override fun onSuccess(
                            responseBody: String?,
                            headers: Map<String, String>?
                        ) {
                            proceedWithAdRequest()
                        }

                        override fun onError(
                            errorCode: Int,
                            errorMessage: Any?,
                            headers: Map<String, String>?
                        ) {
                            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                Log.d("merc", "Failed to load MasterConfig $errorMessage")
                            }
                        }

                    }
                }
                MultiAdManager.fetchMasterConfig(
                    adContext.getContext(),
                    getAppPackageName(),
                    false,
                    true,
                    networkListener
                )
            } else if (currentTime >= expiryTime) {
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.d("merc", "${adContext.getAdSpotId()}: Master config expired")
                }
                if (networkListener == null) {
                    networkListener = object : NetworkTaskListener {
                        override fun onSuccess(
                            responseBody: String?,
                            headers: Map<String, String>?
                        ) {
                            proceedWithAdRequest()
                        }

                        override fun onError(
                            errorCode: Int,
                            errorMessage: Any?,
                            headers: Map<String, String>?
                        ) {
                            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                Log.d("merc", "Failed to load MasterConfig $errorMessage")
                            }
                        }

                    }
                }
                MultiAdManager.fetchMasterConfig(
                    adContext.getContext(),
                    getAppPackageName(),
                    false,
                    true,
                    networkListener
                )
            } else {
                // The master config is still fresh, so the request continues straight away.
                proceedWithAdRequest()
            }
        }
        // Runs on every path that did not return early, after the fetch call or
        // proceedWithAdRequest has returned.
        adContainer3?.onCacheAd()
    }

    // Function to process the VMAP object
    fun processVmap(
        vmap: VmapModel,
        duration: Int,
        adLoadListener: JioVmapAdsLoader.JioVmapListener?,
        adPlayerView: String?,
        appInfo: String?,
        deviceInfo: String?,
        adMetadata: JioAdsMetadata?
    ) {

        // Starts VMAP playback. It builds a VodVmapHandler from the model and player details,
        // stores it for closeAdBreak, and prepares the preroll when the VMAP has a start break.
        // Without a start break, CONTENT_RESUME_REQUESTED tells the loader listener to play the
        // content at once.
        val vodVmapHandler = VodVmapHandler(
            adContext,
            errorReporter,
            adViewHolder,
            adLoadListener,
            vmap,
            adMetadata?.getAdMetadata(adContext.getContext()),
            duration,
            adPlayerView,
            appInfo,
            deviceInfo
        )
        this.vodVmapHandler = vodVmapHandler
        // autoPlay and isResponseParsed are copied now; later changes on this controller do not
        // reach the handler.
        vodVmapHandler.autoPlay = autoPlay
        vodVmapHandler.isResponseParsed = isResponseParsed

        // Cue Points detection and preparation
        val cuePoints = vmap.adBreaks.keys.toList()

        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d(
                "merc",
                "${adContext.getAdSpotId()}: Cue Points detected: " + cuePoints.joinToString { it }
            )
        }

        if (cuePoints.contains("start")) {
            val handler = this.vodVmapHandler!!
            // The break state is reset to its initial value before the preroll is prepared.
            handler.activeAdBreakState = handler.initialAdBreakState
            val vmapModel = handler.vmap
            if (vmapModel != null && vmapModel.adBreaks.containsKey("start")) {
                val adBreak = vmapModel.adBreaks["start"]
                if (adBreak != null) {
                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.d("merc", "vmap: Starting preparation of preroll ad")
                    }
                    // The start break is prepared at index 0 with its ad source.
                    handler.prepareAdBreak("start", 0, adBreak.adSource)
                }
            }
        }
        else {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.getAdSpotId()}: Preroll Ads not available in vmap")
            }
            adLoadListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.CONTENT_RESUME_REQUESTED), null)
        }
    }


    /**
     * Copies configuration from the multi-ad model into the request header JSON. Only non-null
     * fields are written, and med only when it is non-empty. Later writes win for the same key, so
     * adseq, adrt, nwhit and plr from multiAdData's config overwrite the values taken from
     * clientControls. JSONObject.put may throw JSONException.
     */
    @Throws(JSONException::class)
    fun addAdRequestParams(
        renderTemplateConfig: com.galsavik.jioads.multiad.model.AdConfig?,
        downloadConfig: CampaignConfig?,
        clientControls: MultiAdConfig?,
        adRequestHeaders: JSONObject
    ) {
        if (renderTemplateConfig != null) {
            // contentType codes map to header values: 1 and 3 give application/xml, 0 gives
            // application/json and 2 gives text/html. Other codes add nothing.
            renderTemplateConfig.contentType?.let {
                if ("1".equals(it, ignoreCase = true)) {
                    adRequestHeaders.put(
                        Constants.HeaderKeys.Content_Type.key.lowercase(Locale.ROOT),
                        "application/xml"
                    )
                } else if ("0".equals(it, ignoreCase = true)) {
                    adRequestHeaders.put(
                        Constants.HeaderKeys.Content_Type.key.lowercase(Locale.ROOT),
                        "application/json"
                    )
                } else if ("2".equals(it, ignoreCase = true)) {
                    adRequestHeaders.put(
                        Constants.HeaderKeys.Content_Type.key.lowercase(Locale.ROOT),
                        "text/html"
                    )
                } else if ("3".equals(it, ignoreCase = true)) {
                    adRequestHeaders.put(
                        Constants.HeaderKeys.Content_Type.key.lowercase(Locale.ROOT),
                        "application/xml"
                    )
                }
            }
            renderTemplateConfig.cid?.let {
                adRequestHeaders.put("cid", it)
            }
            renderTemplateConfig.adr?.let {
                adRequestHeaders.put("adr", it)
            }
            renderTemplateConfig.vd?.let {
                adRequestHeaders.put("vd", it)
            }
            renderTemplateConfig.mdc?.let {
                adRequestHeaders.put("mdc", it)
            }
            renderTemplateConfig.skd?.let {
                adRequestHeaders.put("skd", it)
            }
            renderTemplateConfig.vce?.let {
                adRequestHeaders.put("vce", it)
            }
            renderTemplateConfig.fbk?.let {
                adRequestHeaders.put("fbk", it)
            }
            renderTemplateConfig.ao?.let {
                adRequestHeaders.put("ao", it)
            }
            renderTemplateConfig.im?.let {
                adRequestHeaders.put("im", it)
            }
            renderTemplateConfig.vim?.let {
                adRequestHeaders.put("vim", it)
            }
            renderTemplateConfig.inl?.let {
                adRequestHeaders.put("inl", it)
            }
            renderTemplateConfig.wh?.let {
                adRequestHeaders.put("wh", it)
            }
            renderTemplateConfig.strm?.let {
                adRequestHeaders.put("strm", it)
            }
            renderTemplateConfig.oia?.let {
                adRequestHeaders.put("oia", it)
            }
            renderTemplateConfig.mim?.let {
                adRequestHeaders.put("mim", it)
            }
        }
        downloadConfig?.let {
            it.fcr?.let { fcr ->
                adRequestHeaders.put("fcr", fcr)
            }
            it.e?.let { e ->
                adRequestHeaders.put("e", e)
            }
            it.aci?.let { aci ->
                adRequestHeaders.put("aci", aci)
            }
        }
        clientControls?.let {
            it.adrt?.let { adrt ->
                adRequestHeaders.put("adrt", adrt)
            }
            it.at?.let { at ->
                adRequestHeaders.put("at", at)
            }
            it.ma?.let { ma ->
                adRequestHeaders.put("ma", ma)
            }
            it.fre?.let { fre ->
                adRequestHeaders.put("fre", fre)
            }
            it.mdt?.let { mdt ->
                adRequestHeaders.put("mdt", mdt)
            }
            it.med?.let { med ->
                if (!TextUtils.isEmpty(med)) {
                    adRequestHeaders.put("med", med)
                }
            }
            it.nwhit?.let { nwhit ->
                adRequestHeaders.put("nwhit", nwhit)
            }
            it.plr?.let { plr ->
                adRequestHeaders.put("plr", plr)
            }
            it.pmnd?.let { pmnd ->
                adRequestHeaders.put("pmnd", pmnd)
            }
            it.pmxd?.let { pmxd ->
                adRequestHeaders.put("pmxd", pmxd)
            }
            it.pod?.let { pod ->
                adRequestHeaders.put("pod", pod)
            }
            it.podc?.let { podc ->
                adRequestHeaders.put("podc", podc)
            }
            it.rwin?.let { rwin ->
                adRequestHeaders.put("rwin", rwin)
            }
            it.vr?.let { vr ->
                adRequestHeaders.put("vr", vr)
            }
            it.adseq?.let { adseq ->
                adRequestHeaders.put("adseq", adseq)
            }
        }
        // Location details go into ae, ls, csl and loc, taken from the third, second, first and
        // fourth parts respectively.
        adResponse2?.locationDetails?.let {
            if (it.third != null) {
                adRequestHeaders.put("ae", it.third)
            }

            if (it.second != null){
                adRequestHeaders.put("ls", it.second)
            }

            if (it.first != null){
                adRequestHeaders.put("csl", it.first)
            }

            if (it.fourth != null){
                adRequestHeaders.put("loc", it.fourth)
            }
        }
        adResponse2?.multiAdData?.config?.let { asi ->
            asi.adseq?.let { adseq ->
                adRequestHeaders.put("adseq", adseq)
            }
            asi.adrt?.let { adrt ->
                adRequestHeaders.put("adrt", adrt)
            }
            asi.nwhit?.let { nwhit ->
                adRequestHeaders.put("nwhit", nwhit)
            }
            asi.plr?.let { plr ->
                adRequestHeaders.put("plr", plr)
            }
        }
    }
    /**
     * Calls each ad opportunity URL of the primary asi after filling in adreqs, adres and fs from
     * adIdKey, adIdValue and adKey. Destroyed spots, a null adResponse2 and missing opportunities
     * report nothing. Non-VMAP spots take the values from setAdIdentifiers(errorTitle). VMAP spots
     * derive them from counts; adCount here is the parameter, not the field.
     */
    fun reportToServer(errorTitle: String?, adCount: Int, adCount2: Int, isVmapAd: Boolean) {
        if (adContext.getState() == JioAdView.AdState.DESTROYED)
            return
        val errorMessage = TrackerLogHelper.buildLogMessage(adContext, StringBuilder(), ": Inside adReportingToServer: ErrorTitle= ", errorTitle)
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
            Log.d("merc", errorMessage)
        var finalProxyUrl: String?
        if (adResponse2 != null) {
            var adspotIndex: Int
            val currentIterator = adResponse2?.primaryAsi?.adOpportunity
            if (currentIterator != null) {
                for (actualUrl in currentIterator) {
                    if (!adContext.isVmap()) {
                        setAdIdentifiers(errorTitle);
                    }
                    else {
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                            Log.d("merc", a_2.i(adContext, ": Reporting To Server for VMAP"))
                        if (isVmapAd) {
                            // Example for a VMAP ad: adCount 3 and adCount2 1 give index 2. A
                            // title with the ad spot or pod marker then yields adreqs 3, adres 2
                            // and fs 1, while adCount2 3 gives index 0 and fs 0. The slot marker
                            // sends the index for both counts. An empty title sends 3, 3 and 1. A
                            // title with none of the markers keeps the previous values.
                            adspotIndex = adCount - adCount2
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
                                adIdKey = "" + adspotIndex
                                adIdValue = "" + adspotIndex
                                adKey = if (adspotIndex > 0) "1" else "0"
                            }
                        } else {
                            // The secondary config is used unless it has no pod flag, then the primary one
                            val secondaryConfig = adResponse2?.secondaryAsi?.config
                            val podConfig = if (secondaryConfig?.podEnabled == null) adResponse2?.primaryAsi?.config else secondaryConfig
                            // Pod mode also needs adViewHolder to report pod support. The config
                            // pod count then replaces adCount in the same scheme. Without pod
                            // mode, setAdIdentifiers applies as it does for non-VMAP spots.
                            if (podConfig != null && podConfig.podEnabled!! == 1 && adViewHolder.isPodSupported()) {
                                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                    Log.d("merc", a_2.i(adContext, " POD is Enabled"))
                                }

                                val podc = getPmParam("podc")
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
                                setAdIdentifiers(errorTitle)
                            }
                        }
                    }

                    // Each parameter is replaced in turn: adreqs first, then adres and fs on the
                    // result.
                    val replacedUrl = AdUtils.replaceParam(actualUrl, "adreqs", adIdKey, true)
                    finalProxyUrl = AdUtils.replaceParam(replacedUrl, "adres", adIdValue, true)
                    finalProxyUrl = AdUtils.replaceParam(finalProxyUrl, "fs", adKey, true)

                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                        Log.d("merc", TrackerLogHelper.buildLogMessage(adContext, StringBuilder(), " replaced url for reporting ", finalProxyUrl))

                    if (adRequestClient == null) {
                        adRequestClient = AdRequestClient(adContext.getContext())
                    }
                    // Sent with method code 0, the user agent as the fourth argument and no
                    // callback.
                    adRequestClient!!.sendRequest(0, finalProxyUrl, null, AdUtils.getUserAgent(adContext.getContext()),0,null, adViewHolder.config!!.isNwhitEnabled())
                }
            }
        }
    }

    /**
     * Drops a spot from multiAdUtility's adspot and campaign maps. With an index, the key becomes
     * spot id, underscore and index, so s1 with index 2 gives s1_2. Nothing happens without a
     * utility.
     */
    fun removeAdspot(adspotId: String, i: Int?) {
        var adspotKey = adspotId
        val adUtility = multiAdUtility
        if (adUtility != null) {
            if (i != null) {
                val rem = StringBuilder()
                rem.append(adspotKey)
                rem.append("_")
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

    /**
     * Stores frequency-cap data for a campaign through FcapManager, under the spot's log tag and
     * key. Single ads read the data from the JIO_DATA header: either a top-level fcr naming its
     * campaignid, or pod.cmps[campaign].fcr, and in both cases the stored part is mod.fcr.
     * Multi-ad spots use the campaign's config fcr, searching secondary campaigns before primary
     * ones. On the single-ad path, parse errors are printed and nothing is stored.
     */
    fun addFcapCount(compainId: String?, key: String?) {
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
            Log.d("merc", TrackerLogHelper.buildLogMessage(adContext, StringBuilder(), ": Inside addFCAPCount.keykey=", key))
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
            Log.d("merc", TrackerLogHelper.buildLogMessage(adContext, StringBuilder(), ": Inside addFCAPCount.campaignId=", compainId))


        if (!adViewHolder.config!!.isMultiAd) {
            if (responseHeaders != null && responseHeaders!!.containsKey(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT))) {
                val jioDataValue = getJioDataValue(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT))

                try {
                    val jioDataJsonObject = JSONObject(jioDataValue ?: "")


                    // A top-level fcr takes precedence and carries its own campaign id; the
                    // compainId argument is used only on the pod path.
                    if (jioDataJsonObject.has("fcr")) {

                        var campaignIdKey: String? = null
                        val fcr = jioDataJsonObject.getString("fcr")
                        try {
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
            // The multi-ad path needs a non-empty campaign id.
            if (!TextUtils.isEmpty(compainId)) {
                var campObj =
                    if (adResponse2?.secondaryAsi?.campaigns != null) findMultiAdEntry(
                        compainId!!,
                        adResponse2!!.secondaryAsi!!.campaigns!!
                    ) else null

                if (campObj == null && (adResponse2?.primaryAsi?.campaigns != null)) {
                    campObj = findMultiAdEntry(
                        compainId!!,
                        adResponse2!!.primaryAsi!!.campaigns!!
                    )
                }
                if (campObj != null) {
                    val fcr: String? = campObj.config?.fcr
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


    /**
     * Passes the first playable mediation ad, the body and the stored response headers to the
     * container's onCacheMediationAd. An empty or missing playable array hands over null as the
     * entry. Only JSONException is caught, and it is reported as NOFILL from mediation.
     */
    fun handleMediationResponse(
        responseBody: String?,
        responseHeaders: Map<String, Any>?
    ) {
        try {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                Log.d("merc", adContext.getLogTag() + ": JioAdViewController mediationFlow() response:" + responseBody)

            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                Log.d("merc", adContext.getLogTag() + ": JioAdViewController mediationFlow() headers:" + responseHeaders)

            val map_AsiSubType_playableAdArray = getPlayableAdArray()
            val playableAdsArray = map_AsiSubType_playableAdArray.second
            var obj = playableAdsArray?.optJSONObject(0)
            // The stored response headers are handed on, not the ones passed in
            adContainer3?.onCacheMediationAd(obj, responseBody, this.responseHeaders)

        } catch (e: JSONException) {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                Log.e("merc", a_2.i(adContext, ": Error while parsing Mediation header"))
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

    /**
     * Entry point for a network reply. It stores the backup flag, applies the header side effects
     * through processResponseHeaders, enforces the trusted-app requirement when the spot demands
     * it, and rejects an empty body as NOFILL. Everything else goes to processResponseString.
     */
    fun processResponse(
        adResponse: String?,
        headers: Map<String, String>?,
        isBackupRequest: Boolean?
    ) {
        val handleResponseMessage = adContext.getAdSpotId() + ": inside handle response"
        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", handleResponseMessage)
        }
        // Initialize isBackupRequest, defaulting to false if null
        val isBackup = isBackupRequest ?: false

        // Store the backup request flag
        this.isBackupRequest = isBackup

        // Runs first, so responseHeaders and the JIO_DATA lookups below see this response.
        processResponseHeaders(headers)

        if (adContext.requiresTrustedApp()) {
            val isTrustedApp: Boolean
            // Multi-ad spots with a package name are trusted when the load details' ae is 1.
            // Everything else reads ae from the JIO_DATA header, where 1 as text or as a number
            // qualifies.
            if (!TextUtils.isEmpty(getAppPackageName()) && isMultiAd) {
                // Check if the trusted app flag is set for MultiAd
                isTrustedApp =
                    adViewHolder.controller.adResponse2?.adLoadDetails?.ae == "1"
                val trustedMessage = adContext.getAdSpotId() + ": inside isTrustedApp MultiEnabled " + isTrustedApp
                if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.d("merc", trustedMessage)
                }
            } else {
                // Fetch trusted app status from JIO data for single ad
                val aeValue = getJioDataValue("ae")
                val trustedMessage = adContext.getAdSpotId() + ": inside isTrustedApp single ad " + aeValue
                if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.d("merc", trustedMessage)
                }
                isTrustedApp = "1" == aeValue
            }

            // Untrusted apps get ERROR_RESTRICTED_API, and the body is never processed.
            if (!isTrustedApp) {
                // Log error and trigger listener if app is not trusted
                val restrictedMessage = adContext.getAdSpotId() + ": This functionality is only available for Trusted Apps"
                if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.e("merc", restrictedMessage)
                }
                (errorReporter as AdErrorListener).onAdError(
                    JioAdError.Companion.create(JioAdError.JioAdErrorType.ERROR_RESTRICTED_API),
                    false,
                    CdnLogPriority.HIGH,
                    "handleResponse", "JioAdViewController", "", null
                )
                return  // Exit if the app is not trusted
            }
        }

        if (TextUtils.isEmpty(adResponse)) {
            // Handle empty ad response
            val noFillError = JioAdError.Companion.create(JioAdError.JioAdErrorType.ERROR_NOFILL)
            noFillError.errorDescription = "No Ad in Inventory"
            (errorReporter as AdErrorListener).onAdError(
                noFillError,
                false,
                CdnLogPriority.HIGH, "makeAdRequest", "JioAdViewController",
                "Ad response string is empty from server", null
            )
            return // Exit if the response string is empty
        } else {
            // The original nullable flag is passed on, not the defaulted one; handleSuccessState
            // treats null differently from false.
            processResponseString(adResponse, headers, isBackupRequest)
        }
    }

    /**
     * Decides whether a body counts as success. A success field is taken as it is, except that a
     * failed single-ad reply still counts as success when processMediationAd accepts it. A
     * multi-ad body without that field is wrapped as {"result": body, "success": true,
     * "statusCode": 200}. A body that is not JSON, such as XML or HTML, counts as success with no
     * JSON object.
     */
    private fun processResponseString(
        adResponse: String?,
        headers: Map<String, String>?,
        isBackupRequest: Boolean?
    ) {
        var success = true
        var jsonObject: JSONObject? = null  // Initialize as null
        var additionalErrorObject: JSONObject? = null  // Initialize as null

        try {
            jsonObject = JSONObject(adResponse!!)

            when {
                jsonObject.has("success") -> {
                    success = if (!isMultiAd && !jsonObject.getBoolean("success")) {
                        // A failed single ad response still counts as success when processMediationAd accepts it
                        processMediationAd(headers, false)
                    } else {
                        jsonObject.getBoolean("success")
                    }
                }

                // Wrapping gives handleSuccessState the result node it looks for.
                isMultiAd -> {
                    jsonObject = JSONObject().apply {
                        put("result", jsonObject)
                        put("success", true)
                        put("statusCode", 200)
                    }
                }
            }

            // Only the first entry of errors is used for the failure report.
            if (!success && jsonObject.has("errors")) {
                additionalErrorObject = jsonObject.getJSONArray("errors").getJSONObject(0)
            }
        } catch (e: Exception) {
            // Defaults to success = true if parsing fails
            success = true
        }

        if (success) {
            handleSuccessState(jsonObject, headers, isBackupRequest, adResponse)
        } else {
            handleErrorState(additionalErrorObject, adResponse)
        }
    }

    /**
     * Routes a successful reply. A multi-ad non-backup reply with success true and a result node
     * is tagged with the master config version, parsed into adResponse2's multi-ad data, saved and
     * then selected from; any other multi-ad shape falls back to backup selection. Single-ad and
     * backup replies go to the VMAP listener, to mediation or to the container.
     */
    private fun handleSuccessState(
        jsonObject: JSONObject?,
        headers: Map<String, String>?,
        isBackupRequest: Boolean?,
        adResponse: String?
    ) {
        // A null backup flag does not equal false, so such replies take the single-ad branch
        // below.
        if (isMultiAd && isBackupRequest == false) {
            if (jsonObject != null && jsonObject.has("success")) {
                // optString returns the text true for a boolean true, and toBoolean accepts true
                // in any letter case only.
                val successNode = jsonObject.optString("success")
                if (!TextUtils.isEmpty(successNode) && successNode.toBoolean()) {
                    if (jsonObject.has("result")) {

                        val masterConfigVersion =
                            if (adResponse2?.asi?.config?.version != null) {
                                adResponse2?.asi?.config?.version?.toString()
                            } else {
                                null
                            }

                        var adResponseContent: JSONObject? = jsonObject.optJSONObject("result")
                        if (masterConfigVersion != null) {
                            val versionMessage = adContext.getAdSpotId() + ": masterConfigVersion: " + masterConfigVersion
                            if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                Log.d("merc", versionMessage)
                            }
                            // putOpt adds "vr" to the "result" object itself, which is the object
                            // parsed and saved below. When no version is known, the result is
                            // used without "vr".
                            adResponseContent =
                                jsonObject.getJSONObject("result")?.putOpt("vr", masterConfigVersion)
                        }

                        // The stored loc entry is removed before a new multi-ad response is
                        // parsed.
                        NetworkUtils.removeFromSharedPreference(adContext.getContext(), "multiad_pref", "loc")
                        val parsingMessage = adContext.getAdSpotId() + ": parsing multiad response"
                        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.d("merc", parsingMessage)
                        }

                        val data = MultiRoleHolder.parseAdspotResponse(adResponseContent.toString(), adContext.getAdSpotId())

                        adResponse2?.multiAdData = data
                        val parsedMessage = adContext.getAdSpotId() + " : multiad response parsed"
                        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.d("merc", parsedMessage)
                        }

                        // Saved with the spot id and the getAdIdWithLanguage key;
                        // proceedWithAdRequest looks up multiad_pref with that same key.
                        TrackerLogHelper.saveMultiAdResponse(
                            adContext.getContext(),
                            adContext.getAdSpotId(),
                            getAdIdWithLanguage(),
                            adResponseContent.toString()
                        )
                        val successMessage = adContext.getAdSpotId() + ": MultiAd is enabled and status is success"
                        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.d("merc", successMessage)
                        }
                        selectAd(true)
                    } else {
                        val noResultMessage = adContext.getAdSpotId() + ": MultiAd is enabled but result node is not available, trying backup ads"
                        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.e("merc", noResultMessage)
                        }
                        selectAd(false)
                    }
                } else {
                    val notSuccessMessage = adContext.getAdSpotId() + ": inside isMultiAdEnabled block and status is not success so trying backup ads"
                    if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.e("merc", notSuccessMessage)
                    }
                    selectAd(false)
                }
            } else {
                val noSuccessNodeMessage = adContext.getAdSpotId() + ": inside isMultiAdEnabled block and success node unavailable so trying backup ads"
                if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.e("merc", noSuccessNodeMessage)
                }
                selectAd(false)
            }
        } else {
            setupCompanionContainer()
            updateExpiredAds()
            val singleAdMessage = adContext.getAdSpotId() + ": Single Ad response"
            if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", singleAdMessage)
            }
            // Headers are stored before applyResponseConfig, which reads them from the field.
            responseHeaders = headers
            val headerMessage = adContext.getAdSpotId() + ": Set HeaderValue for single ad "
            if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", headerMessage)
            }

            applyResponseConfig()

            // A VMAP listener takes the body itself, and no mediation check or container update
            // follows.
            if (vmapListener != null) {
                vmapListener!!.onVmapResponseReceived(adResponse, false)
            } else {
                // Mediation is tried only for non-backup replies. When processMediationAd accepts
                // the headers and playable entries exist, the body goes to
                // handleMediationResponse.
                if (isBackupRequest == false && processMediationAd(headers, false)) {
                    if (getPlayableAdArray().first as Boolean) {
                        handleMediationResponse(adResponse!!, headers)
                        return
                    }
                }

                // Logic for different ad types (Non VMAP)
                adViewHolder.controller.isMediationAd =
                    false
                // Default path: the container renders the body with these headers.
                adContainer3?.onAdDataUpdate(adResponse, headers)

            }

        }
    }

    /**
     * Turns a failure body into an ad error. Codes C31 to C46 are limit errors; they are logged
     * and reported with the NOFILL title as the message, while other codes use errorMsg. AS16,
     * AS17, AS18, L04 and R01 map to their own error types, and everything else maps to NOFILL.
     * The VMAP listener is notified first, then the callback.
     */
    private fun handleErrorState(
        additionalErrorObject: JSONObject?,
        adResponse: String?
    ) {
        var errorCode = ""
        var message = ""
        if (additionalErrorObject != null) {
            try {
                // A missing errorCode throws into the catch and leaves both code and message
                // empty, so the report is NOFILL with the description Ad failed to load: and
                // nothing after it.
                errorCode = additionalErrorObject.getString("errorCode")
                LogUtil.error("errorCode : $errorCode")

                when {
                    "C31".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_DAILY_IMPRESSION_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C32".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(JioAdErrorType.ERROR_LIFETIME_IMPRESSION_LIMIT_REACHED.errorTitle)
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C37".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(JioAdErrorType.ERROR_DAILY_CLICK_LIMIT_REACHED.errorTitle)
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C38".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_LIFETIME_CLICK_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C39".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_DAILY_VIEW_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C40".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_LIFETIME_VIEW_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C41".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_MINUTE_IMPRESSION_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C42".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_HOUR_IMPRESSION_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C43".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_MINUTE_CLICK_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C44".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_HOUR_CLICK_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C45".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_MINUTE_VIEW_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    "C46".equals(errorCode, ignoreCase = true) -> {
                        LogUtil.debug(
                            adContext.getAdSpotId() + ": " + JioAdErrorType.ERROR_HOUR_VIEW_LIMIT_REACHED.errorTitle
                        )
                        message = JioAdErrorType.ERROR_NOFILL.errorTitle
                    }

                    else -> message = additionalErrorObject.getString("errorMsg")
                }
            } catch (e: JSONException) {
                // Keeps whatever error code and message were read before the failure
            }
        }

        // Example: errorCode AS16 with errorMsg x gives ERROR_AD_SPOT_DOES_NOT_EXIST, described as
        // Ad failed to load: x. C31 gives NOFILL, described with the NOFILL title.
        val jioAdErrorType: JioAdErrorType = when {
            "AS16".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_AD_SPOT_DOES_NOT_EXIST
            "AS17".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_UA_INVALID
            "AS18".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_OS_INVALID
            "L04".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_ADSPOT_NOT_LINKED
            "R01".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_INVALID_RESTRICTED_ORIGIN_REQUEST
            else -> JioAdErrorType.ERROR_NOFILL
        }

        val jioAdError = JioAdError.Companion.create(jioAdErrorType)
        jioAdError.errorDescription = "Ad failed to load: $message"
        val failedMessage = adContext.getAdSpotId() + ": Ad Failed To load error " + adResponse
        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.e("merc", failedMessage)
        }

        vmapListener?.onVmapErrorReceived(jioAdError)

        // NOFILL for instream and interstitial ads is reported with the flag off
        if (jioAdErrorType === JioAdErrorType.ERROR_NOFILL &&
            (adContext.getAdType() === JioAdView.AD_TYPE.INSTREAM_VIDEO ||
                    adContext.getAdType() === JioAdView.AD_TYPE.INSTREAM_AUDIO ||
                    adContext.getAdType() === JioAdView.AD_TYPE.INTERSTITIAL)
        ) {
            (errorReporter as AdErrorListener).onAdError(
                jioAdError,
                false,
                CdnLogPriority.LOW,
                "processResponse", "JioAdViewController", "", null
            )
        } else {
            (errorReporter as AdErrorListener).onAdError(
                jioAdError,
                true,
                CdnLogPriority.LOW,
                "processResponse", "JioAdViewController", "", null
            )

        }


    }
    /*
     * Saves the ad sequence value of this ad spot. A header value is only kept when it
     * holds "sh" and is removed when empty; any other value is stored as the local sequence.
     */
    fun storeSequence(sequenceVal: String?, isHeader: Boolean) {
        // Both branches write to ad_seq_and_blk_pref under adspotSequenceHeader_ or
        // adspotSequenceLocal_ plus the spot id, the same prefixes that isAdRequestBlocked and
        // incrementLocalShowAdCounter read.
        val prefs = NetworkUtils.getSharedPreferences(adContext.getContext(), "ad_seq_and_blk_pref")
        val startMsg = adContext.getAdSpotId() + ": Ad sequencing value " + sequenceVal + ", isHeader = " + isHeader
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.d("merc", startMsg)
        }
        try {
            if (isHeader) {
                if (!TextUtils.isEmpty(sequenceVal)) {
                    val sequence = JSONObject(sequenceVal!!)
                    // A header value without sh is neither stored nor removed, so the previous
                    // rule stays in force.
                    if (sequence.has("sh")) {
                        prefs.edit()
                            .putString(
                                "adspotSequenceHeader_" + adContext.getAdSpotId(),
                                sequence.toString()
                            ).apply()
                    }
                } else {
                    // Empty header text clears the stored rule, which turns sequencing off for the
                    // spot.
                    prefs.edit()
                        .remove("adspotSequenceHeader_" + adContext.getAdSpotId())
                        .apply()
                }
            } else {
                // Local records are stored as given, without parsing.
                prefs.edit()
                    .putString(
                        "adspotSequenceLocal_" + adContext.getAdSpotId(),
                        sequenceVal
                    )
                    .apply()
            }
        } catch (ex: Exception) {
            val messageBuilder = StringBuilder()
            TrackerLogHelper.appendErrorPrefix(adContext, messageBuilder, ": Exception while storing Ad sequence header value ")
            val errMsg: String = TrackerLogHelper.buildExceptionMessage(ex, messageBuilder)
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.e("merc", errMsg)
            }
        }
    }
}
