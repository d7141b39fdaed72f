package com.galsavik.jioads.controller

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.ads.AdView
import com.google.android.gms.internal.ads.a_2
import com.galsavik.jioads.adinterfaces.JioAdEvent
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdContainer2
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.instream.video.vodVmap.VodVmapHandler
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.multiad.MultiAdManager
import com.galsavik.jioads.multiad.model.Asi
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.network.NetworkTaskListener
import com.galsavik.jioads.utils.Constants
import com.galsavik.jioads.util.LogUtil
import parser.ResponseParser
import storage.NetworkUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class AdViewController(val adContext: AdConfig) {
    var googleAdView: AdView? = null
    var adTagUrl: String? = null
    var adRequestUrl: String? = null
    var isBackupRequest = false
    var isMultiAd = false
    var hasPendingSequence = false
    var adRequestTime: Long = 0
    var adContainer2: AdContainer2? = null
    var adResponse: AdResponse? = null
    var responseHeaders: Map<String, String?>? = null
    var responseBody: String? = null
    var isAdClosed = false
    var canDisplayAd = false
    var parentContainer: ViewGroup? = null
    var iconDrawable: Drawable? = null
    var backgroundDrawable: Drawable? = null
    var networkListener: NetworkTaskListener? = null
    var adParams: HashMap<String, Any?>? = null
    var vodVmapHandler: VodVmapHandler? = null
    var adRequestClient: AdRequestClient? = null
    var responseParser: ResponseParser? = null
    var isAdRequested = false
    var adContainer: AdContainer? = null

    /**
     * Acts only when the headers carry the lowercased JIO_DATA key. Any failure inside, such as
     * bad JSON or a non-numeric blk value, is caught and printed. Steps already done stay stored,
     * and the later steps are skipped.
     */
    fun processResponseHeaders(headers: Map<String, String>?) {
        if (headers != null && headers.containsKey(Constants.HeaderKeys.JIO_DATA.key.lowercase())) {
            try {
                responseHeaders = headers
                val jiodataJson = JSONObject(getJioDataValue(Constants.HeaderKeys.JIO_DATA.key.lowercase()) ?: "")

                if (jiodataJson.has("ls")) {
                    NetworkUtils.storeToSharedPreference(
                        adContext.context,
                        "common_prefs",
                        0,
                        jiodataJson.getString("ls"),
                        "localStore"
                    )
                }

                if (jiodataJson.has("mid")) {
                    storeGlobalId(jiodataJson.getString("mid"))
                }

                // A top-level adseq always wins. The pod's app_zone adseq is read only when there
                // is no top-level one and this is not a multi ad.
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

                if (jiodataJson.has("blk")) {
                    val blockedId = jiodataJson.getString("blk")
                    // blk must parse as an Int. Otherwise toInt throws, and the catch below
                    // swallows it after ls, mid and adseq have already been stored.
                    MultiAdManager.blockAdspot(adContext.context, blockedId.toInt(), adContext.adspotId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The player is released before the break events fire. ALL_ADS_COMPLETED follows
     * AD_BREAK_ENDED only for the "end" break. The container is closed even without a VMAP
     * handler.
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
        adContainer?.closeAd()
    }

    /**
     * Teardown order matters: the listener is taken out of the package's shared list before the
     * reference is dropped, and the request client is cancelled before being nulled. An exception
     * stops the remaining steps and is logged only when the log level is not NONE.
     */
    fun destroyAd() {
        try {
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
            val parentView = adContainer2?.parent
            (if (parentView is ViewGroup) parentView else null)?.removeView(adContainer2)
            adContainer2?.let { adContainer ->
                adContainer.callback = null
            }
            adContainer2 = null
            adRequestClient?.cancel()
            adRequestClient = null
            adContainer?.onDestroy()
            adRequestClient = null
            adContainer = null
            adResponse = null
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
            // Both calls only request a collection; the runtime may ignore them.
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
     * The cached response is a JSON array indexed by adIndex. The entry needs both network_name
     * and type. A type such as "Video" is lowercased and matched by prefix.
     */
    fun isVideoAd(cachedAdResponse: String): Boolean {
        try {
            val jsonArray = JSONArray(cachedAdResponse)
            // JSONArray.isNull is also true for an index past the end, so an out-of-range adIndex
            // gives false. Parse errors give false as well.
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
     * Same rules as isVideoAd, but the type must start with "display".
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
     * Gives the apz value from adResponse, or null when no hybrid value applies. It needs both a
     * multi ad sequence and a non-empty article language.
     */
    fun getHybridMultiAdValue(): Int? {
        val language = getLanguage()
        LogUtil.debug(
            "${adContext.adspotId}: language/language of article: $language"
        )
        if (hasMultiAdSequence() && !TextUtils.isEmpty(language)) {
            NetworkUtils.logWithAdspot(adContext, StringBuilder(), ": hybrid multi ad is enabled")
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
            if (!TextUtils.isEmpty(hybridAdReqExpiryTime)) {
                val expiryTimeObject = JSONObject(hybridAdReqExpiryTime)
                LogUtil.debug("${adContext.adspotId}: tms expiryTimeObject: $expiryTimeObject")
                // The stored tms entry holds tms (expiry time in ms), totalAds and expiredAds. A
                // missing entry leaves all three at 0.
                expiredTime = expiryTimeObject["tms"] as Long
                totalAds = expiryTimeObject["totalAds"] as Int
                expiredAds = expiryTimeObject["expiredAds"] as Int
            }
            // Stored ads stay usable while under 80 percent of them have expired and the tms time is not reached
            if ((totalAds <= 0 || expiredAds * 100 / totalAds < 80)
                && (expiredTime == 0L || System.currentTimeMillis() <= expiredTime)
            ) {
                val currentTimeMillis = System.currentTimeMillis()
                // The stored response is read only when an expiry is set and still in the future.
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
                            // The stored response is only checked for this adspot key. The
                            // returned value comes from adResponse.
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
                                return adResponse?.asi?.config?.apzValue
                            }
                        }
                    }
                }
                if (expiredTime == 0L || System.currentTimeMillis() <= expiredTime) {
                    LogUtil.debug(
                        a_2.v(adContext, " : Multi ad response not present for the language of article: ")
                            .append(getLanguage()).toString()
                    )
                    val builder = StringBuilder()
                    TrackerLogHelper.appendAdspotMessage(adContext, builder, " :adding apz value: ")
                    LogUtil.debug(builder.append(adResponse?.asi?.config?.apzValue).toString())
                    return adResponse?.asi?.config?.apzValue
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
            // Reached when at least 80 percent of ads have expired or the tms time has passed.
            // Both stored entries are cleared and null is returned.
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
                // Guards the division when no ad count was stored.
                val percentage = if (totalAds > 0) expiredAds * 100 / totalAds else 0
                LogUtil.debug(builder.append(percentage).toString())
                return null
            }
        }
        return null
    }

    /**
     * Header fields are type, id, expiry and mtype. They are merged into the "GlobalId" JSON,
     * keyed by appId, or by the package name when appId is empty. An empty header, or a type other
     * than "1" or "2", writes nothing.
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
            // adId holds the header's type field and concurrent holds its id field.
            adId = globalId.optString("type")
            concurrent = globalId.optString("id")
            expiry = globalId.optString("expiry")
            val mtype = globalId.optString("mtype")

            storedGlobalIdString = preferences.getString("GlobalId", "")
            globalIdnew = JSONObject()
            if (!TextUtils.isEmpty(storedGlobalIdString)) {
                globalIdnew = JSONObject(storedGlobalIdString ?: "")
            }
            packagename = JSONObject()

            if (!TextUtils.isEmpty(adContext.appId)) {
                if (globalIdnew.has(adContext.appId)) {
                    // optJSONObject gives null when the stored value is not an object, so a fresh
                    // object replaces it.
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
            // Type "1" keeps one id and expiry for the whole app and drops any per-adspot entries
            // saved under "adspots".
            if (adId == "1") {
                packagename.put("id", concurrent)
                packagename.put("expiry", expiry)
                packagename.put("type", adId)
                if (packagename.has("adspots")) {
                    packagename.remove("adspots")
                }
                var mtypeObj = JSONObject()
                // mtype is saved as an object but read back with optString, which returns its JSON
                // text. It is then parsed again, so entries for other adspots are kept.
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
                // apply() commits to disk asynchronously. The in-memory preference value changes
                // at once.
                editor?.putString("GlobalId", globalIdnew.toString())?.apply()
            } else if (adId == "2") {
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
     * Campaign maps are copied into new HashMaps, so removing campaigns from the clone leaves
     * adResponse untouched. Config, pacing, adOpportunity and adLoadDetails are shared by
     * reference. With no adResponse, both Asi objects get empty campaign maps and null fields.
     */
    fun cloneMultiAdResponse(): AdResponse {
        val asi1Campaigns = HashMap<String, Any?>()
        adResponse?.asi?.campaigns?.let { asi1Campaigns.putAll(it) }
        val asi1 = Asi(
            asi1Campaigns,
            adResponse?.asi?.config,
            adResponse?.asi?.pacing,
            adResponse?.asi?.adOpportunity
        )
        val asi2Campaigns = HashMap<String, Any?>()
        adResponse?.fallbackAsi?.campaigns?.let { asi2Campaigns.putAll(it) }
        val asi2 = Asi(
            asi2Campaigns,
            adResponse?.fallbackAsi?.config,
            adResponse?.fallbackAsi?.pacing,
            adResponse?.fallbackAsi?.adOpportunity
        )
        return AdResponse(adResponse?.adLoadDetails, asi1, asi2)
    }
}
