package com.galsavik.jioads.controller

import android.text.TextUtils
import android.util.Log
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdError.JioAdErrorType
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.instreamads.vmapbuilder.VmapResponseListeners
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.multiad.MultiAdUtility
import com.galsavik.jioads.util.LogUtil
import org.json.JSONException
import org.json.JSONObject
import parser.MultiAdResponseParser
import storage.NetworkUtils

// This file shows part of the AdViewController class. It covers the handling of an ad
// response: trusted-app checks, multi-ad and single-ad parsing, and error mapping.
// Members used here, declared in other parts of the class:
//   fun selectAd(value: Boolean)
//   fun processMediationAd(headers: Map<String, List<String>>?, flag: Boolean): Boolean
//   fun getJioDataValue(key: String): String
//   fun processResponseHeaders(headers: Map<String, List<String>>?)
//   fun getAppPackageName(): String
//   fun getPlayableAdArray(): Pair<*, *>
//   fun getAdIdWithLanguage(): String
//   fun setupCompanionContainer()
//   fun applyResponseConfig()
//   fun updateExpiredAds()
//   fun handleMediationResponse(responseString: String, headers: Map<String, List<String>>?)
class AdViewController(
    val adContext: AdConfig,
    val errorReporter: ControllerMarker,
    val adViewHolder: ApiClientFactory
) {

    var isBackupRequest = false

    /**
     * Chooses between multi-ad parsing and the single-ad path in the handlers below.
     */
    var isMultiAd = false

    var multiAdUtility: MultiAdUtility? = null
    var vmapListener: VmapResponseListeners? = null

    var adResponse2: AdResponse? = null
    var adContainer: AdContainer? = null

    var responseHeaders: Map<String, List<String>>? = null

    /**
     * Entry point for a server response. It records the backup flag, processes headers, enforces
     * the trusted-app requirement, then parses a non-empty body.
     */
    fun processResponse(
        adResponse: String?,
        headers: Map<String, List<String>>?,
        isBackupRequest: Boolean?
    ) {
        val handleResponseMessage = adContext.getAdSpotId() + ": inside handle response"
        // Every log in this class is skipped when the SDK log level is NONE.
        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.d("merc", handleResponseMessage)
        }
        // Initialize isBackupRequest, defaulting to false if null
        val isBackup = isBackupRequest ?: false

        // Store the backup request flag
        this.isBackupRequest = isBackup

        // Headers are processed before the trust and empty checks, so they are applied even when
        // the response is then rejected.
        processResponseHeaders(headers)

        if (adContext.requiresTrustedApp()) {
            val isTrustedApp: Boolean
            // An empty package name sends multi-ad requests to the single-ad "ae" check as well.
            if (!TextUtils.isEmpty(getAppPackageName()) && isMultiAd) {
                // Check if the trusted app flag is set for MultiAd
                isTrustedApp =
                    adViewHolder.controller.adResponse2?.loadDetails?.trustedApp as String? == "1"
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

            // The trust check runs before the empty-response check, so an untrusted app gets
            // ERROR_RESTRICTED_API even when the body is empty.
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

        // Treats both null and "" as no fill.
        if (TextUtils.isEmpty(adResponse)) {
            // Handle empty ad response
            val noFillError = JioAdError.Companion.create(JioAdError.JioAdErrorType.ERROR_NOFILL)
            noFillError.setErrorDescription("No Ad in Inventory")
            (errorReporter as AdErrorListener).onAdError(
                noFillError,
                false,
                CdnLogPriority.HIGH, "makeAdRequest", "JioAdViewController",
                "Ad response string is empty from server", null
            )
            return // Exit if the response string is empty
        } else {
            // Passes the original nullable flag, not the defaulted isBackup, so a null flag
            // reaches handleSuccessState as null.
            processResponseString(adResponse, headers, isBackupRequest)
        }
    }

    /**
     * Decides success or failure from the JSON body and extracts the first server error on
     * failure.
     */
    private fun processResponseString(
        adResponse: String?,
        headers: Map<String, List<String>>?,
        isBackupRequest: Boolean?
    ) {
        var success = true
        var jsonObject: JSONObject? = null  // Initialize as null
        var additionalErrorObject: JSONObject? = null  // Initialize as null

        try {
            // adResponse is non-null and non-empty here because processResponse returns on empty
            // input. Any exception in this block, including a body that is not JSON, leaves
            // success true, so the body goes to handleSuccessState with jsonObject null or partly
            // processed.
            jsonObject = JSONObject(adResponse!!)

            when {
                jsonObject.has("success") -> {
                    // Only a single-ad response with "success": false is handed to
                    // processMediationAd. Its result replaces the flag, so a failed response can
                    // still go down the success path.
                    success = if (!isMultiAd && !jsonObject.getBoolean("success")) {
                        // A failed single ad response still counts as success when processMediationAd accepts it
                        processMediationAd(headers, false)
                    } else {
                        jsonObject.getBoolean("success")
                    }
                }

                isMultiAd -> {
                    // A multi-ad body without a "success" key is wrapped so the checks in
                    // handleSuccessState pass. For example {"ads":[]} becomes
                    // {"result":{"ads":[]},"success":true,"statusCode":200}.
                    jsonObject = JSONObject().apply {
                        put("result", jsonObject)
                        put("success", true)
                        put("statusCode", 200)
                    }
                }
            }

            // Only the first entry of "errors" is used. An empty or non-array "errors" throws, and
            // the catch below sets success back to true.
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
     * Routes a successful response: multi-ad non-backup responses are parsed and selected,
     * everything else goes to VMAP, mediation or the ad container.
     */
    private fun handleSuccessState(
        jsonObject: JSONObject?,
        headers: Map<String, List<String>>?,
        isBackupRequest: Boolean?,
        adResponse: String?
    ) {
        // A null isBackupRequest fails this == false test, so even a multi-ad response takes the
        // single-ad branch when the flag is null.
        if (isMultiAd && isBackupRequest == false) {
            if (jsonObject != null && jsonObject.has("success")) {
                val successNode = jsonObject.optString("success")
                // optString returns "" for a missing value, and toBoolean is true only for "true"
                // in any case, so "1" or "yes" take the backup path.
                if (!TextUtils.isEmpty(successNode) && successNode.toBoolean()) {
                    if (jsonObject.has("result")) {

                        val masterConfigVersion =
                            if (adResponse2?.adConfigData?.masterConfigData?.configVersion != null) {
                                adResponse2?.adConfigData?.masterConfigData?.configVersion?.toString()
                            } else {
                                null
                            }

                        var adResponseContent: JSONObject? = null
                        if (masterConfigVersion != null) {
                            val versionMessage = adContext.getAdSpotId() + ": masterConfigVersion: " + masterConfigVersion
                            if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                Log.d("merc", versionMessage)
                            }
                            // putOpt adds "vr" to the "result" object itself, which is the object
                            // parsed and saved below. adResponseContent stays null when no version
                            // is known.
                            adResponseContent =
                                jsonObject.getJSONObject("result")?.putOpt("vr", masterConfigVersion)
                        }

                        // The "loc" entry of "multiad_pref" is cleared before every new multi-ad
                        // parse.
                        NetworkUtils.removeFromSharedPreference(adContext.getContext(), "multiad_pref", "loc")
                        val parsingMessage = adContext.getAdSpotId() + ": parsing multiad response"
                        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.d("merc", parsingMessage)
                        }

                        val data = MultiAdResponseParser.parse(adResponseContent.toString(), adContext.getAdSpotId())

                        // If adResponse2 is null, the parsed data is not stored anywhere.
                        adResponse2?.multiAdData = data
                        val parsedMessage = adContext.getAdSpotId() + " : multiad response parsed"
                        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.d("merc", parsedMessage)
                        }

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
                        // true selects from the parsed multi-ad data. Every false branch below
                        // logs that backup ads are tried.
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
            // Also reached by multi-ad backup requests and by a null backup flag.
            setupCompanionContainer()
            updateExpiredAds()
            val singleAdMessage = adContext.getAdSpotId() + ": Single Ad response"
            if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", singleAdMessage)
            }
            responseHeaders = headers
            val headerMessage = adContext.getAdSpotId() + ": Set HeaderValue for single ad "
            if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                Log.d("merc", headerMessage)
            }

            applyResponseConfig()

            // With a VMAP listener, the raw response goes only to the listener, and the mediation
            // and container paths are skipped.
            if (vmapListener != null) {
                vmapListener!!.onVmapResponseReceived(adResponse, false)
            } else {
                // Mediation is tried only on non-backup requests. It returns early only when the
                // playable array's first value is true, leaving isMediationAd and the container
                // untouched.
                if (isBackupRequest == false && processMediationAd(headers, false)) {
                    if (getPlayableAdArray().first as Boolean) {
                        handleMediationResponse(adResponse!!, headers)
                        return
                    }
                }

                // Logic for different ad types (Non VMAP)
                adViewHolder.controller.isMediationAd =
                    false
                // isMediationAd is cleared before the container receives the data.
                adContainer?.onAdDataUpdate(adResponse, headers)

            }

        }
    }

    /**
     * Maps the server error code to a JioAdErrorType and message, then reports it to the VMAP
     * listener and errorReporter.
     */
    private fun handleErrorState(
        additionalErrorObject: JSONObject?,
        adResponse: String?
    ) {
        // With no error object, the code stays "" and the message stays "", so the result is
        // ERROR_NOFILL with "Ad failed to load: ".
        var errorCode = ""
        var message = ""
        if (additionalErrorObject != null) {
            try {
                errorCode = additionalErrorObject.getString("errorCode")
                LogUtil.error("errorCode : $errorCode")

                // Codes C31 to C46 are frequency-cap limits. Only the specific limit is logged,
                // and the reported message is always the NOFILL title. Any other code reports the
                // server's "errorMsg".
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

        // Only these codes get their own type, matched ignoring case. The C-codes above and
        // unknown codes all become ERROR_NOFILL.
        val jioAdErrorType: JioAdErrorType = when {
            "AS16".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_AD_SPOT_DOES_NOT_EXIST
            "AS17".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_UA_INVALID
            "AS18".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_OS_INVALID
            "L04".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_ADSPOT_NOT_LINKED
            "R01".equals(errorCode, ignoreCase = true) -> JioAdErrorType.ERROR_INVALID_RESTRICTED_ORIGIN_REQUEST
            else -> JioAdErrorType.ERROR_NOFILL
        }

        val jioAdError = JioAdError.Companion.create(jioAdErrorType)
        // For example, server message "Invalid ad spot" yields "Ad failed to load: Invalid ad
        // spot".
        jioAdError.setErrorDescription("Ad failed to load: $message")
        val failedMessage = adContext.getAdSpotId() + ": Ad Failed To load error " + adResponse
        if (JioAds.Companion.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
            Log.e("merc", failedMessage)
        }

        // The VMAP listener is notified in addition to errorReporter, not instead of it.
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
}
