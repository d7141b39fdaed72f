package com.galsavik.jioads.controller

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.internal.ads.a_2
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.multiad.MultiAdUtility
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.utils.Constants
import org.json.JSONArray
import org.json.JSONObject
import storage.NetworkUtils
import java.util.Locale

// This file shows one part of the AdViewController class. This part covers ad selection,
// request blocking and sequence counters, mediation handling, response header lookup,
// and the ExoPlayer availability check. The members it uses from other parts are:
//   fun isDisplayAd(adTag: String): Boolean
//   fun isVideoAd(adTag: String): Boolean
//   fun cloneMultiAdResponse(): AdResponse
//   fun getAppPackageName(): String?
//   fun getLanguage(): String?
//   fun getPlayableAdArray(): Pair<*, *>
//   fun getAdIdWithLanguage(): String?
//   fun getAdPodCount(): Int
//   fun getDuration(): Long
//   fun hasMultiAdSequence(): Boolean
//   fun isNwhitEnabled(): Boolean
//   fun getMediationArray(map: Map<*, *>?): JSONArray
//   fun storeSequence(json: String, flag: Boolean)
class AdViewController(
    private val adContext: AdConfig,
    private val errorReporter: ControllerMarker
) {

    private var isExoPlayerAvailable = false
    private var adsLoaded = false
    var mediaType: JioAds.MediaType? = null
    private var isClosed = false
    private var isMultiAd = false
    private var isHtmlAd = false
    private var adArray: JSONArray? = null
    private var adPodEnabled = false
    private lateinit var multiAdUtility: MultiAdUtility
    private var adResponse2: AdResponse? = null
    private var adUrl: String? = null
    var vmapListener: VmapResponseListeners? = null
    private var responseHeaders: Map<String, String>? = null
    var adRequestTime: Long = 0
    var teValue: String? = null
    var responseBody: String? = null
    private var hasPendingSequence = false
    private var adTagUrl: String? = null
    var placeholderDrawable: Drawable? = null
    private var hasPendingAd = false

    fun selectAd(isMultiAd: Boolean) {
        // Created once and reused, so later changes to teValue, language or package name do not
        // reach an existing MultiAdUtility.
        if (!::multiAdUtility.isInitialized) {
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

        val adResponse = cloneMultiAdResponse()
        val duration = getDuration()
        // This is the parameter, not the isMultiAd property, which it shadows.
        if (isMultiAd) {
            multiAdUtility.selectMultiAd(adResponse, duration, getAdPodCount(), null, isClosed)
        } else if (hasMultiAdSequence() && !TextUtils.isEmpty(getLanguage())) {
            // With a multi-ad sequence and a language set, no backup selection runs; the caller
            // only gets a rendition error.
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
            multiAdUtility.selectAdWithFallback(adResponse, duration, getAdPodCount(), null, isClosed)
        }
    }

    /**
     * Returns true when the request must be skipped, reporting ERROR_REQUEST_BLOCKED with
     * errorCode. Any failure, including a non-String preference, gives false, so requests go
     * ahead.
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

            // No stored header sequence means no blocking rules apply.
            if (TextUtils.isEmpty(adSpotSequence)) {
                return false
            }
            val sequence = JSONObject(adSpotSequence)
            var adSpotSeqLocal = NetworkUtils.getPreference(
                adContext.context(),
                "ad_seq_and_blk_pref",
                Context.MODE_PRIVATE,
                "",
                "adspotSequenceLocal_" + adContext.adId()
            ) as String
            val sequenceLocal: JSONObject
            // First use starts every local counter at zero.
            adSpotSeqLocal = if (TextUtils.isEmpty(adSpotSeqLocal)) {
                "{\"sl\":0,\"sk\":0,\"sh\":0,\"ad-request-cycle-completed\":false}"
            } else {
                adSpotSeqLocal
            }
            sequenceLocal = JSONObject(adSpotSeqLocal)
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


            // Blocking only starts once as many ads have been shown as the header's "sh" allows;
            // an "sh" of 0 or absent turns blocking off.
            if (showAdCounter >= headerShowAdCounter && headerShowAdCounter != 0) {
                // Without a skip counter, requests stay blocked until the stored sleep time has passed
                if (headerAdRequestSkipCounter <= 0) {
                    // Local "sl" is an absolute time in milliseconds, compared against
                    // currentTimeMillis.
                    val sleepUntil = sequenceLocal.optLong("sl")
                    if (System.currentTimeMillis() < sleepUntil) {
                        // The show counter still advances while blocked by sleep time.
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
                // updateCounters mutates and stores the local sequence, so it must run at most
                // once per call. If it returns false here it changed nothing, so the call in the
                // else-if cannot advance twice.
                if (headerSleepTime <= 0 && updateCounters(sequenceLocal, sequence)) {
                    // Uses the skip count read before updateCounters. Example: header sk=2, local
                    // sk=0 reports 2, then the next call reports 1, and the third call resets.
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
                // Nothing blocked this request, so the cycle restarts: sk, sh and sl go back to 0,
                // and "ad-request-cycle-completed" is kept as stored.
                sequenceLocal.put("sk", 0)
                sequenceLocal.put("sh", 0)
                sequenceLocal.put("sl", 0)
                storeSequence(sequenceLocal.toString(), false)
                return false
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
     * Handles a mediation response: native, VAST or HTML mediation.
     * @return true if the response is a native, VAST or HTML mediation ad, false otherwise
     */
    fun processMediationAd(responseHeaders: Map<String, String>?, checkMultiAd: Boolean): Boolean {
        // For a multi ad with a playable array, the mediation array comes from the cloned response
        // config instead of the headers.
        if ((getPlayableAdArray().first as Boolean) && isMultiAd) {
            val logMessage = a_2.i(adContext, ": initMediationHeaderArray for Multi Ad ")
            if (JioAds.getInstance()
                    .getLogLevel() != JioAds.LogLevel.NONE
            ) Log.d("merc", logMessage)
            try {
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
            adArray = getMediationArray(responseHeaders)
        }

        if (responseHeaders != null) {
            // Native detection reads the entry at adSpotIndex. A missing entry, an index out of
            // range or bad JSON counts as not native.
            val mediaJson = if (isMultiAd)
                adResponse2?.asi?.config?.mediationJson!!
            else
                getMediationArray(responseHeaders).toString()
            hasPendingSequence = try {
                val jsonArray = JSONArray(mediaJson)
                if (!jsonArray.isNull(adContext.adSpotIndex())) {
                    val jsonObject = jsonArray.getJSONObject(adContext.adSpotIndex())
                    // "type" is matched case-insensitively and only needs to contain "native".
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

            if (hasPendingSequence) {
                // Ad type codes used here: 0 native, 1 VAST, 2 HTML.
                adContext.setAdType(0)
                (errorReporter as AdErrorListener).onAdResponseReceived()
                adContext.setAdState(JioAdView.AdState.RECEIVED)
                // The ad URL is trimmed of spaces and control characters, those at or below ' '.
                vmapListener?.onVmapResponseReceived(
                    if (adUrl != null) adUrl!!.trim { it <= ' ' } else null,
                    checkMultiAd
                )
                return true
            } else {
                hasPendingSequence = false
            }

            // VAST is checked before HTML, so a response matching both is handled as VAST.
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
            // True for VAST or HTML mediation. The native case already returned true above.
            return adPodEnabled || isDisplayAd(mediaJson)
        } else {
            val logMessage = a_2.i(adContext, ": Not a mediation ad so returning false")
            if (JioAds.getInstance()
                    .getLogLevel() != JioAds.LogLevel.NONE
            ) Log.d("merc", logMessage)
            // Without headers the previous pod flag is cleared, so it cannot carry over from an
            // earlier response.
            adPodEnabled = false
            return false
        }
    }

    /**
     * Returns true, meaning skip this request, while the incremented skip count stays within the
     * header's "sk". It then stores both counters raised by one. A header "sk" of 0 or absent
     * always gives false and changes nothing.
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
     * Asking for the JIO_DATA header name itself returns the raw header value. Any other key is
     * read as a field of that header's JSON. An absent header, an absent field or bad JSON gives
     * "". Header map keys are matched in lowercase.
     */
    fun getJioDataValue(key: String): String? {
        return if (Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT) == key
            && responseHeaders!!
                .containsKey(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT))
        ) {
            responseHeaders!![Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT)]
        }
        else if (Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT) != key
            && responseHeaders?.containsKey(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().lowercase(Locale.ROOT)) == true
        ) {
            try {
                // Example: a header value of {"a":"b"} with key "a" gives "b".
                val jioDataJsonObject = JSONObject(
                    responseHeaders!![Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader()
                        .lowercase(Locale.ROOT)] ?: ""
                )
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
     * The probe loads the ExoPlayer UI class by name, so the dependency stays optional at compile
     * time. Only ClassNotFoundException is caught.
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

}
