package com.galsavik.jioads.controller

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import app.ads.video.AdTrackingListener
import com.galsavik.jioads.adinterfaces.AdCacheListener
import com.galsavik.jioads.adinterfaces.JioAdEvent
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.JioAdsMetadata
import com.galsavik.jioads.adinterfaces.JioVmapAdsLoader
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdContainer2
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.instream.video.vodVmap.VodVmapHandler
import com.galsavik.jioads.instreamads.vmapParser.model.VmapModel
import com.galsavik.jioads.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.jioads.location.LocationTracker
import com.galsavik.jioads.multiad.MultiAdManager
import com.galsavik.jioads.multiad.model.CampaignConfig
import com.galsavik.jioads.multiad.model.MultiAdConfig
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.network.NetworkTaskListener
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.util.FiboRetryTimer
import com.galsavik.jioads.utils.Constants
import storage.NetworkUtils
import java.util.HashMap
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Per-ad-spot controller state. It keeps the companion container and its size, a cached
 * master-config listener and the current VMAP handler. It also builds the ad request header
 * object.
 */
class AdViewController(
    val adContext: AdConfig,
    val errorReporter: ErrorReporter,
    val adViewHolder: ApiClientFactory
) {


    var responseBody: String? = null

    var adContainer: ViewGroup? = null

    var adTagUrl: String? = null

    var adRequestUrl: String? = null

    var placeholderDrawable: Drawable? = null

    var placeholderDrawable2: Drawable? = null

    var networkListener: NetworkTaskListener? = null

    var adCache: HashMap<Int, AdResponse>? = null

    var autoRefresh: Boolean = false

    var vodVmapHandler: VodVmapHandler? = null

    var adRequestClient: AdRequestClient? = null

    var isMultiAd: Boolean = false

    var adTrackingListener: AdTrackingListener? = null

    var adResponse2: AdResponse? = null

    var vmapListener: VmapResponseListeners? = null

    var autoPlay: Boolean = false

    var isResponseParsed: Boolean = false

    var adKey: String? = null

    var teValue: String? = null

    var adContainer3: AdContainer? = null

    var adContainer2: AdContainer2? = null

    /**
     * Always returns an array, never throws. The array is empty when the headers are null, the
     * JIO_DATA key is absent, "med" is missing or empty, or parsing fails.
     */
    fun getMediationArray(responseHeaders: Map<String, List<String>>?): JSONArray {
        var mediationHeaderArray: JSONArray = JSONArray()
        responseHeaders?.let {
            // The header name is lowercased with Locale.ROOT so the lookup does not depend on the
            // device locale. For example, a Turkish locale would otherwise map "I" to a dotless
            // "ı".
            if (responseHeaders.containsKey(Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                    Locale.ROOT
                ))
            ) {
                val jioData = getJioDataValue(
                    Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(
                        Locale.ROOT
                    )
                )
                try {
                    // If the value is not a JSON object, the JSONException is caught below and the
                    // empty array is returned.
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
                            // The "med" field carries a JSON array encoded as a string, so it is
                            // parsed a second time here.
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
     * companionAdSize must have the form "WIDTHxHEIGHT". For example, "300x250" gives width "300"
     * and height "250". Without an "x", split yields one element and reading index 1 throws.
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
                "${adContext.getAdSpotId()}: setInstreamAudioAdContainer is called by pub.companionAd Width: $adContainer and companionAd Height: ${adContainer?.id}"
            )
        }
        // Re-applying is skipped only when the same container id and the same width and height
        // strings are already stored. The width and height are kept in adTagUrl and adRequestUrl.
        if (adContainer != null && (adContainer?.id == container?.id) && adTagUrl == width && adRequestUrl == height) {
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
            adContainer = container
            adTagUrl = width
            adRequestUrl = height
            this.placeholderDrawable = placeholderDrawable
            this.placeholderDrawable2 = placeholderDrawable2
            // The stored strings are converted with toInt here, so a non-numeric size part throws
            // NumberFormatException after the fields have already been updated.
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
     * Decides whether to fetch the master config before requesting an ad. The listener is stored
     * first so it is in place on every path, including the early return.
     */
    fun loadMasterConfig(cacheListener: AdCacheListener) {
        vmapListener = cacheListener


        val cachedMdNumber = MultiAdManager.masterConfigMap
        val configExpiry = MultiAdManager.getConfigExpiry(adContext.getContext(), adContext.getAdSpotId())
        // A non-negative expiry is handed to handleConfigExpiry and the method returns at once.
        // That path skips location tracking, every fetch and onCacheAd.
        if (configExpiry >= 0) {
            adContext.handleConfigExpiry(configExpiry)
            return
        }
        // Location tracking starts on every call unless the location status is 4.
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
            // With no package name or a running retry timer, the ad request goes ahead on whatever
            // config is already stored.
            proceedWithAdRequest()
        } else if (MultiAdManager.pendingRequests?.containsKey(getAppPackageName()) == true) {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d(
                    "merc",
                    "${adContext.getAdSpotId()}: MasterConfig fetching is already in progress so adding into queue"
                )
            }
            // The listener is created once and reused by later calls and by all three fetch paths,
            // so callbacks always go to this controller.
            if (networkListener == null) {
                networkListener = object : NetworkTaskListener {
                    override fun onNetworkTaskComplete(
                        responseBody: String?,
                        headers: Map<String?, List<String?>?>?,
                        statusCode: Int
                    ) {
                        proceedWithAdRequest()
                    }

                    // On failure only a log line is written, and proceedWithAdRequest is not
                    // called.
                    override fun onError(
                        errorType: Int,
                        errorCode: Int,
                        errorMessage: String?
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
            val currentTime = System.currentTimeMillis()
            // The preference defaults to -1L, which marks a config that was never stored. The
            // value is cast to Long, so a stored value of another type throws ClassCastException.
            val expiryTime = NetworkUtils.getPreference(
                adContext.getContext(),
                "master_config_pref",
                3,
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
                        override fun onNetworkTaskComplete(
                            responseBody: String?,
                            headers: Map<String?, List<String?>?>?,
                            statusCode: Int
                        ) {
                            proceedWithAdRequest()
                        }

                        override fun onError(
                            errorType: Int,
                            errorCode: Int,
                            errorMessage: String?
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
                        override fun onNetworkTaskComplete(
                            responseBody: String?,
                            headers: Map<String?, List<String?>?>?,
                            statusCode: Int
                        ) {
                            proceedWithAdRequest()
                        }

                        override fun onError(
                            errorType: Int,
                            errorCode: Int,
                            errorMessage: String?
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
                // A stored, unexpired config lets the ad request go ahead without a network fetch.
                proceedWithAdRequest()
            }
        }
        // This runs right after the branch above, without waiting for a fetch callback, and on
        // every path except the early return.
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

        // A new handler is built on every call and replaces the previous one in vodVmapHandler.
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
        // The flags are copied by value at creation, so changing autoPlay or isResponseParsed on
        // this controller afterwards does not reach the handler.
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

        // The "start" cue point is the preroll. Only it is prepared here, with index 0. Other cue
        // points are left to the handler.
        if (cuePoints.contains("start")) {
            val handler = this.vodVmapHandler!!
            // The active break state is reset to the initial state before the preroll is prepared.
            handler.activeAdBreakState = handler.initialAdBreakState
            val vmapModel = handler.vmap
            if (vmapModel != null && vmapModel.adBreaks.containsKey("start")) {
                val adBreak = vmapModel.adBreaks["start"]
                if (adBreak != null) {
                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.d("merc", "vmap: Starting preparation of preroll ad")
                    }
                    handler.prepareAdBreak("start", 0, adBreak.adSource)
                }
            }
        }
        else {
            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", "${adContext.getAdSpotId()}: Preroll Ads not available in vmap")
            }
            // With no preroll, content resume is requested immediately so playback is not held
            // waiting for an ad.
            adLoadListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.CONTENT_RESUME_REQUESTED), null)
        }
    }


    /**
     * Fills adRequestHeaders in place, and null fields add no key. Blocks run in order, and
     * JSONObject.put replaces an existing key, so later blocks win on shared keys.
     */
    @Throws(JSONException::class)
    fun addAdRequestParams(
        renderTemplateConfig: com.galsavik.jioads.multiad.model.AdConfig?,
        downloadConfig: CampaignConfig?,
        clientControls: MultiAdConfig?,
        adRequestHeaders: JSONObject
    ) {
        if (renderTemplateConfig != null) {
            // contentType mapping: "0" is JSON, "1" and "3" are XML, "2" is HTML. Any other value
            // adds no content-type header.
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
        // Campaign fields fcr, e and aci are copied only when non-null.
        downloadConfig?.let {
            it.fcr?.let { fcr ->
                adRequestHeaders.put("fcr", fcr)
            }
            it.eValue?.let { e ->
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
            // adseq, adrt, nwhit and plr from clientControls can be overwritten below by the
            // multi-ad config of adResponse2.
            it.adseq?.let { adseq ->
                adRequestHeaders.put("adseq", adseq)
            }
        }
        // Location tuple mapping: first goes to csl, second to ls, third to ae, fourth to loc.
        // Each is added only when non-null.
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
        // Runs last, so its adseq, adrt, nwhit and plr values take precedence over those from
        // clientControls.
        adResponse2?.multiAdData?.multiAdConfig?.let { asi ->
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
}
