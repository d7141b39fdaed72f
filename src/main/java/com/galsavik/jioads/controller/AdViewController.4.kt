package com.galsavik.jioads.controller

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogInfo
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.multiad.MultiAdUtility
import com.galsavik.jioads.util.AdUtils
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject
import storage.NetworkUtils

internal class AdViewController(val adContext: AdConfig, val adViewHolder: ApiClientFactory) {

    lateinit var responseBody: String
    lateinit var networkListener: com.galsavik.jioads.network.NetworkTaskListener
    var adArray: JSONArray? = null
    var adPodEnabled: Boolean = false

    lateinit var multiAdUtility: MultiAdUtility
    var isMultiAd: kotlin.Boolean = false
    var adResponse2: com.galsavik.jioads.common.AdResponse? = null
    var hasPendingSequence = false

    var adIdKey: String? = null
    var adIdValue: String? = null

    var adKey: String? = null

    var adPodIndex = 0

    companion object {
        private const val MIDROLL_POD_COUNT: String = "podc"
        @JvmField
        var sharedMap: HashMap<Any, Any>? = null
    }

    fun updateAdWeightage(currentAdId: String?) {
        // An empty id falls back to the "adid" value from getJioDataValue.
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
                if (this::multiAdUtility.isInitialized) {
                    if (!TextUtils.isEmpty(aadId) && (this.multiAdUtility.adSelector.utility as MultiAdUtility).scheduleAdMap
                            .containsKey(aadId)
                    ) {
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.i(
                                "merc",
                                "${adContext.adId}: Inside updateAdWeightage for adId :$aadId"
                            )
                        }

                        val chosenAdWeightObject = (this.multiAdUtility.adSelector.utility as MultiAdUtility).scheduleAdMap
                            .getValue(aadId)
                        // Only the first campaign of the scheduled entry is recorded.
                        val campaignId = chosenAdWeightObject.keys.first()
                        val weightage = chosenAdWeightObject.getValue(campaignId)
                        // The pref stores a JSON array of single-key objects, each mapping a
                        // campaign id to its weight, under a key scoped to this ad id.
                        var playedAdWeightagePref = NetworkUtils.getPrefValue(
                            adContext.context,
                            "multiad_pref",
                            Context.MODE_PRIVATE,
                            "",
                            "playedAdWithWeight_" + adContext.adId
                        ) as String
                        var playedCampaignArray: JSONArray
                        if (!TextUtils.isEmpty(playedAdWeightagePref)) {
                            playedCampaignArray = JSONArray(playedAdWeightagePref)
                            var newWeightObject: JSONObject? = null
                            // An entry that already holds campaignId has its weight overwritten.
                            // Otherwise the whole array is scanned, and a new single-key object is
                            // queued only when no entry holds the campaign. At most one object is
                            // appended after the loop.
                            for (i in 0 until playedCampaignArray.length()) {
                                val myJsonObject = playedCampaignArray.getJSONObject(i)
                                if (myJsonObject.has(campaignId)) {
                                    myJsonObject.put(campaignId, weightage)
                                } else {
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

    fun getErrorFlags2(): CdnLogInfo {
        val adResponseString = adResponse2?.detailedState?.state as String?
        val errorFlags = CdnLogInfo()
        try {
            if (TextUtils.isEmpty(adResponseString)) {
                return errorFlags
            }
            val jsonObject = JSONObject(adResponseString!!)
            if (jsonObject.has("csl")) {
                try {
                    // When csl is present but not "1", control falls through to the final return,
                    // leaving the flags as CdnLogInfo constructs them.
                    if (jsonObject.optString("csl") == "1") {
                        val sevText = jsonObject.optString("sev")
                        if (TextUtils.isEmpty(sevText)) {
                            errorFlags.allErrorsEnabled = true
                            return errorFlags
                        }

                        // Brackets are stripped and the text is split on commas with no trimming,
                        // so "[2, 3]" yields " 3", which matches none of the checks.
                        val sevArr = sevText.replace("[", "").replace("]", "").split(",")

                        // && binds tighter than ||, so "1" alone, or "2", "3" and "4" together,
                        // enables every error type. A "[2,4]" sev value reaches the lines below
                        // and sets only the media and impression flags.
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

    fun setAdIdentifiers(adId: String?) {
        // An empty or null id sets all three identifiers to "1".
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
                // The type checks run in order. An id matching none of them leaves the three
                // fields at their previous values.
                this.adKey = "0"
            }
        }
    }

    fun getAppPackageName(): String? {
        val context = adContext.context
        var appPackageName = adContext.appId

        // The configured appId takes precedence, and the app's own package name is used only when
        // it is empty. Null is returned only when packageManager is null.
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
     * Keys are tried in priority order lang, loa, md_lang, md_loa. Null metadata or no matching
     * key returns "".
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

    fun getLocalStore(): String {
        var localStore = NetworkUtils.getPrefValue(
            adContext.context,
            "common_prefs",
            Context.MODE_PRIVATE, "",
            "localStore"
        ) as String
        return localStore
    }

    fun getPlayableAdArray(): Pair<Boolean, JSONArray?> {
        if (isMultiAd) {
            val adsArrayString = adResponse2?.adsInfo?.podInfo?.ads
            // In multi-ad mode the pod's ads string is parsed here. Text that is not a JSON array
            // makes the JSONArray constructor throw to the caller.
            val isAvailable = !TextUtils.isEmpty(adsArrayString) && adsArrayString != null && adsArrayString.isNotEmpty()
            return if (TextUtils.isEmpty(adsArrayString)) {
                Pair(isAvailable, JSONArray())
            } else {
                Pair(isAvailable, JSONArray(adsArrayString))
            }
        } else {
            // Outside multi-ad mode only a non-empty adArray counts as playable.
            adArray?.let {
                if (it.length() > 0)
                    return Pair(true, it)
            }
            return Pair(false, null)
        }
    }

    fun getAdIdWithLanguage(): String {
        // Without a parsed response the result is "". Otherwise the language is lowercased with
        // Locale.ROOT so the id does not depend on the device locale, e.g. adId "abc" with lang
        // "EN" gives "abc_en".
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

    fun getAdPodPosition(): Int {
        // Blocked ads and non-instream types report position 0, and a destroyed view reports -100.
        return if (this.adContext.isAdBlocked || this.adContext.adType != JioAdView.AD_TYPE.INSTREAM_VIDEO) {
            0
        } else if (this.adContext.adState == JioAdView.AdState.DESTROYED) {
            -100
        } else {
            // Both values read adPodValue but use different defaults: -1 feeds the podc-zero
            // fallback, and -100 fails the range check.
            val encodedAdPodPosition = adContext.adPodValue ?: -1
            val netPodCount = this.getPmParam(MIDROLL_POD_COUNT)
            val podPosition = adContext.adPodValue ?: -100

            // The upper bound is exclusive. With adPodValue 2 and podc 4 the result is 2; with
            // adPodValue 4 and podc 4 it is 4 (netPodCount). A null podc makes the range empty and
            // yields -100.
            if (podPosition in 1 until (netPodCount ?: -100)) {
                podPosition
            } else if (netPodCount == 0) {
                encodedAdPodPosition.takeIf { it > 0 } ?: 1
            } else {
                netPodCount ?: -100
            }
        }
    }

    fun getAdPodCount(): Int {
        return if (isMultiAd) {
            if (adContext.adType == JioAdView.AD_TYPE.INSTREAM_VIDEO &&
                (adContext.adPodValue != null && adContext.adPodValue!! > 0 || (adContext.adPodVariant == JioAdView.AdPodVariant.NONE && adResponse2 != null && adResponse2?.adsInfo?.podInfo?.podEnabled == 1))
            ) {
                // A positive pod count from the response wins. Otherwise a positive adPodValue is
                // used, or 1.
                if (adResponse2?.adsInfo?.podInfo?.podCount != null && adResponse2?.adsInfo?.podInfo?.podCount!! > 0) {
                    adResponse2?.adsInfo?.podInfo?.podCount!!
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
}
