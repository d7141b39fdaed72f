package com.galsavik.jioads.controller

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.instream.video.vodVmap.VodVmapHandler
import com.galsavik.jioads.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.multiad.MultiAdManager
import com.galsavik.jioads.multiad.MultiAdQueue
import com.galsavik.jioads.multiad.MultiAdUtility
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.util.LogUtil
import com.galsavik.jioads.utils.Constants
import format.ExceptionFormatter
import storage.NetworkUtils
import session.AdSession
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlin.Pair
import kotlin.text.StringsKt
import org.json.JSONObject

internal class AdViewController(adContext: AdConfig,
                                errorReporter: AdControllerListener,
                                adViewHolder: AdController) {
    val adContext: AdConfig
    val errorReporter: AdControllerListener
    var adResponse: AdResponse? = null
    var adSession: AdSession? = null
    var vmapListener: VmapResponseListeners? = null
    var responseBody: String? = null
    var responseHeaders: Map<String, String>? = null
    val adViewHolder: AdController

    var adRequestClient: AdRequestClient? = null
    var adCount = 0
    var mediaTimeOut = 0
    var adsLoaded = false
    var adContainer: AdContainer? = null
    var adPodEnabled = false
    var teValue: String? = null
    var multiAdUtility: MultiAdUtility? = null
    var hasPendingSequence = false
    var isMultiAd = false
    var vodVmapHandler: VodVmapHandler? = null
    var mediaType: JioAds.MediaType? = null
    var placeholderDrawable: Drawable? = null

    companion object {
        var pendingAdRequests: HashMap<String, ArrayList<Any?>>? = null
    }


    init {
        this.adContext = adContext
        this.errorReporter = errorReporter
        this.adViewHolder = adViewHolder
    }

    @Synchronized
    fun requestAd2() {
            NetworkUtils.logWithAdspot(adContext, StringBuilder(), ": inside requestAd()")

            // Advance the throttle index of this adspot
            val adspotId = adContext.adspotId()
            // The throttle map is a shared static. @Synchronized locks only this instance, so
            // controllers for the same adspot can still reach this code together.
            if (MultiAdManager.throttleMap == null) {
                MultiAdManager.throttleMap = HashMap()
            }
            val throttleMap = MultiAdManager.throttleMap
            val index: Int
            // The first request for an adspot starts at index 0, and each later one adds 1, so the
            // calls give 0, 1, 2 and so on. A key mapped to null restarts at 1.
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

            // The index was written just above, so it is read back here and passed to
            // resolveThrottle.
            val storedIndex = MultiAdManager.throttleMap?.get(adContext.adspotId()) ?: -1
            val pubRequestTypeToSet: Pair<String?, Int>?

            if(storedIndex != -1) {
                LogUtil.debug(adContext.adspotId() + ":Throttle logic enabled, index " + index)
                pubRequestTypeToSet =
                    MultiAdManager.resolveThrottle(
                        adContext.adspotId(),
                        index,
                        adResponse?.multiAdResponse
                    )
            } else {
                NetworkUtils.logWithAdspot(adContext, StringBuilder(), ": Throttling logic disabled")
                pubRequestTypeToSet = Pair("", 1)
            }

            val pubRequestType = pubRequestTypeToSet?.component1() ?: ""
            val requestMethod = pubRequestTypeToSet?.component2() ?: 1

            // When the resolved type passes the BACKUP_AD check, selectAd(false) chooses an ad and
            // no network request is made.
            if(!TextUtils.isEmpty(pubRequestType) && StringsKt.j(pubRequestType, "BACKUP_AD")) {
                selectAd(false)
                return
            }


            val multiAdLog = StringBuilder()
            TrackerLogHelper.appendLog(adContext, multiAdLog, ": inside makeAdRequest.isMultiAdEnabled: ")
            LogUtil.debug(multiAdLog.append(isMultiAd).append(", requested method: ").append(requestMethod)
                .append(", teValue: ").append(teValue).toString())

            // A destroyed view gets an error report instead of a request, and no listener is
            // registered.
            if (adContext.adState() != JioAdView.AdState.DESTROYED) {
                val finalIsMultiAdEnabled = isMultiAd

                adRequestClient = AdRequestClient(adContext.context())
                val adResponseInterface =
                    AdRequestListener(
                        this,
                        finalIsMultiAdEnabled
                    )

                var adSize: String? = null
                // The two size values are joined as width x height, so 320 and 50 give "320x50".
                adContext.adSize()?.let { size ->
                    adSize = size[0].toString() + "x" + size[1].toString()
                }

                val timeoutLog = StringBuilder()
                TrackerLogHelper.appendLog(adContext, timeoutLog, ": requestTimeOut value set : ")
                LogUtil.debug(timeoutLog.append(adCount).toString())

                if (adContext.isAdPodEnabled() && finalIsMultiAdEnabled) {

                    val packageName = getAppPackageName()

                    // With no package name, neither a request nor an error report is made.
                    if (packageName != null) {
                        // Requests are keyed by packageName + "_" + adspotId. While one is in
                        // flight, a later caller only adds its listener and returns, so a single
                        // response serves every waiting listener.
                        if (pendingAdRequests?.get(packageName + "_" + adContext.adspotId()) != null) {
                            NetworkUtils.logWithAdspot(adContext, StringBuilder(), ": Ad request is already ongoing")

                            addListener(
                                packageName,
                                adContext.adspotId(),
                                adResponseInterface
                            )
                            return
                        }

                        // The listener is registered before the request is sent, so later callers
                        // see the entry and join it instead of sending a duplicate.
                        addListener(
                            packageName,
                            adContext.adspotId(),
                            adResponseInterface
                        )

                        //get AdRequestData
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

                        // second[1] must be a Map, or the cast throws ClassCastException before
                        // any request is sent.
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
                    // If this adspot is the one the multi-ad queue is already serving, the
                    // listener waits in pendingListeners and no new request is sent.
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

                        // The adspot is recorded as requested before the call goes out.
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

    fun isVodVmapEnabled(): Boolean {
        // Both conditions must hold, vodVmapEnabled equal to 1 and a vodVmapCount above 0. A
        // missing response or settings gives false.
        if (adResponse?.multiAdResponse?.settings?.vodVmapEnabled == 1) {
            val vodVmapCount = adResponse?.multiAdResponse?.settings?.vodVmapCount
            if (vodVmapCount != null && vodVmapCount > 0) {
                return true
            }
        }
        return false
    }


    fun setupCompanionContainer() {
        try {
            // adArgs must hold a container, a CompanionAdSize and two drawables at indexes 0 to 3.
            // A short array or a wrong type is caught below and only logged.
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

    fun isJsonResponse(): Boolean {
        val message = "responseHeaders: $responseHeaders"
        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", message)
        }

        // Header names are matched in lower case, so the map's keys must already be lower case.
        responseHeaders?.takeIf { it.containsKey(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(
            Locale.ROOT)) }?.let { headers ->
            val contentHeaderValue = headers[Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT)]

            // An empty Content_Type value falls through to the jio data lookup, the same as a
            // missing one.
            if (contentHeaderValue.isNullOrEmpty()) {
                // Do nothing if the header value is empty
            } else {
                return StringsKt.f(contentHeaderValue, "application/json")
            }
        }

        // Without a usable Content_Type header, fall back to the jio data value
        val jioDataValue = getJioDataValue(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT))
        return if (jioDataValue != null) StringsKt.f(jioDataValue, "application/json") else false
    }

    fun applyResponseConfig() {
        // JSON is checked first, so it wins over XML and HTML. When no type matches, the response
        // type stays as it was.
        if (isJsonResponse()) {
            adContext.setResponseType(0)
        } else if (isXmlContentType()) {
            adContext.setResponseType(1)
        } else if (isHtmlContent()) {
            adContext.setResponseType(2)
        }

        isNwhitEnabled()

        // The request timeout comes from the jio data JSON header when that header exists, and the
        // plain adrt header is read only when it doesn't. If jio data exists but lacks adrt, the
        // result is 0 and the publisher value is used. For example, adrt "8" gives 8, while "0",
        // "-3", an unparsable value or null headers all fall back to requestTimeout().
        val nullableAdCount = responseHeaders?.let { headersMap ->
            try {
                val jioDataKey = Constants.HeaderKeys.JIO_DATA.key.lowercase(Locale.ROOT)

                if (headersMap.containsKey(jioDataKey)) {
                    // A null header value is treated as an empty JSON object, so the default
                    // applies.
                    val jioDataHeader = headersMap[jioDataKey] ?: "{}"
                    val jsonObject = JSONObject(jioDataHeader)

                    if (jsonObject.has("adrt")) {
                        // getString also returns a numeric JSON value as text, so {"adrt":8} and
                        // {"adrt":"8"} both parse to 8.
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
                val logMessage = ExceptionFormatter.formatException(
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


        // The media timeout follows the same precedence as the request timeout. Zero, negative,
        // missing or unparsable mdt values all fall back to adContext.mediaTimeout().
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



        // No takeIf here, so -1 survives and maps to MediaType.NONE below. Missing keys, an empty
        // value or a parse failure give 0, which leaves the choice to adContext.mediaType().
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
                val errorMessage = ExceptionFormatter.formatException(
                    "Exception while getting MEDIA_CACHE value: ",
                    e
                )
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.e("merc", errorMessage)
                }
                0
            }
        }

        // Only 1 and -1 override the configured media type, so {"mdc":"1"} gives ALL and
        // {"mdc":"-1"} gives NONE. Any other value, or null headers, uses adContext.mediaType(),
        // or NONE when that is null.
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
}
