package com.galsavik.jioads.controller

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdContainer2
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.multiad.MultiAdManager
import com.galsavik.jioads.multiad.MultiAdUtility
import com.galsavik.jioads.multiad.model.Campaign
import com.galsavik.jioads.multiad.model.MultiAdConfig
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.utils.Constants
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.ads.video.AdTrackingListener
import org.json.JSONObject
import storage.NetworkUtils
import app.util.GeneralUtils

/**
 * Controls ad display and non-display flag of AdView.
 */
internal class AdViewController(
    val adContext: AdConfig,
    val errorReporter: AdEventListener
) {
    var adKey: String? = null
    internal var adResponse: AdTrackingListener? = null
    internal var isMultiAd = false
    internal var multiAdUtility: MultiAdUtility? = null
    var adPodIndex = 0
    var responseHeaders: Map<String, String>? = null
    var hasPendingSequence = false
    internal var placeholderDrawable: Drawable? = null

    internal var adPodEnabled = false

    internal var adIdKey: String? = null
    internal var adIdValue: String?  = null
    internal var adContainer3: AdContainer? = null
    internal var adRequestTime: Long = 0
    internal var adResponse2: AdResponse? = null

    var adContainer2: AdContainer2? = null

    internal var responseBody: String? = null

    /**
     * Checks if the ad is eligible for PGM
     *
     * @return true if the ad is eligible for PGM, false otherwise
     */
    fun isPgmEligible(): Boolean {
        // if CPD, DD campaigns are available and if the campaign json is not empty then pgm campaign is not eligible
        val campaignMap = adResponse2?.asi?.campaigns
        // Any non-empty cpd or dd campaign map rules out PGM, and these are checked before pgm.
        // With no campaigns or no pgm key the result is false. A key present with a null value
        // throws at the !! instead of being skipped.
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
                                // The mediation class must declare a no-argument showAd. Any
                                // failure reports m139, including a missing method or an exception
                                // thrown inside showAd.
                                val methodObject = mediationClass.getDeclaredMethod("showAd")
                                methodObject.invoke(it.mediationInstance)
                            } catch (e : Exception) {
                                it.mediationListener?.onAdFailed("m139", "Mediation showAd API not found")
                            }
                        }
                    }
                }
            } else {
                // Without a pending sequence, the container shows the view directly.
                adContainer3?.onShowAdView()
            }
        } else {
            val showAdMsg = com.google.android.gms.internal.ads.a_2.i(adContext, ": inside callOnShowAdView()")
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc",showAdMsg)
            // Posting to the main looper makes the view work run on the UI thread whatever thread
            // called showAd.
            Handler(Looper.getMainLooper()).post(ShowAdRunnable(this, 1))
        }
    }

    /**
     * validate PGM expire time
     * return true if pgm is not expired
     */
    fun isPgmNotExpired(): Boolean {
        try {
            val instance = Calendar.getInstance()
            val pgmExpiryTime = getJioDataValue("pgm_expiry")
            // Only a numeric expiry at or before the current time counts as expired. No value, a
            // non-numeric value or a future timestamp all return true. For example, "1000" returns
            // false, since that millisecond value is long past.
            if(pgmExpiryTime.isNullOrBlank() || !TextUtils.isDigitsOnly(pgmExpiryTime) || pgmExpiryTime.toLong() > instance.timeInMillis) {
                return true
            }
        } catch (nfe : NumberFormatException) {
            // A digits-only value too long for a Long passes isDigitsOnly but fails toLong, and it
            // is still treated as not expired.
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
        val logMsg = NetworkUtils.buildLogMessage(adContext, StringBuilder(), ": pgm giving on prepare callback")
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc",logMsg)
        adContext.getAdView()?.setPlaceHolderPGMPrepared(true)
        val campaign = adResponse2?.asi?.campaigns?.get("pgm")
        val pgm = (campaign as HashMap<String,Campaign>?)?.get("pgm")
        // An expiry of -1 leaves adRequestTime unchanged. Otherwise the expiry is taken as minutes
        // from now, so 30 gives the current time plus 1,800,000 ms.
        if(pgm!=null && pgm.pgmExpiry!=-1L) {
            val instance = Calendar.getInstance()
            instance.add(Calendar.MINUTE, pgm.pgmExpiry.toInt())
            val timeInMillis = instance.time.time
            adRequestTime = timeInMillis;
            val expiryMsg = com.google.android.gms.internal.ads.a_2.v(adContext, ": PGM expiry set to ").append(instance.time).toString()
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc",expiryMsg)
        }
        // With no pgm campaign, adRequestTime is reset to -1.
        if (pgm == null) {
            adRequestTime = -1L
        }
        // errorReporter must be an AdErrorListener here, or this cast throws ClassCastException.
        // Each state is set before its matching callback, so listeners reading the state inside
        // onAdReceived or onAdPrepared see RECEIVED or PREPARED.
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
        responseHeaders?.let {
            var nwhitValue : Int = 0
            try {
                // Header keys are looked up in lowercase, so responseHeaders must hold lowercased
                // keys. An nwhit inside the jio data JSON takes precedence over a plain nwhit
                // header. A missing or empty value returns false.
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
                // Only the exact value 1 enables nwhit. A non-numeric value throws
                // NumberFormatException, which is caught and returns false.
                if (nwhitValue != 1) {
                    return false
                }
            } catch (e: Exception) {
                val logMsg = GeneralUtils.formatException("Exception while getting NETWORK_TYPE value: ", e)
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.e("merc",logMsg)
                return false
            }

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
        val asi = adResponse2?.asi
        val multiAdConfig = asi?.config

        if(!hasMultiAdSequence() || multiAdConfig == null) {
            return
        }

        val expiryMinutes = multiAdConfig.expiryMinutes

        // A null or zero expiry, an empty language or no multiAdUtility means nothing is stored.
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
            // The first store for this tms key seeds the record with the current pod limit and
            // expired count.
            MultiAdManager.storeMultiAd(appContext, getTmsKey(), expiryMinutes, minPodCount, expiredAdsCount)
        } else {
            // If the shared preferences contain existing data, update the expiredAds value
            val storedMultiAdStr = NetworkUtils.getPrefString(appContext, "multiad_pref", Context.MODE_PRIVATE, "", getTmsKey()) as String
            if (!TextUtils.isEmpty(storedMultiAdStr)) {
                val multiAdJson = JSONObject(storedMultiAdStr)
                // Expired counts accumulate across calls. A stored 3 plus 2 from this call is
                // saved as 5. A record without expiredAds throws JSONException here.
                val expiredAdsTotal = multiAdJson.getInt("expiredAds") + expiredAdsCount
                multiAdJson.put("expiredAds", expiredAdsTotal)
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc","${getTmsKey()}: updating expiredAds: $expiredAdsTotal")
                val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
                if ((multiAdJson.getLong("tms")) < calendar.timeInMillis) {
                    val millis: Long = TimeUnit.MINUTES.toMillis(expiryMinutes.toLong())
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc","${getTmsKey()}: updating tms: ${calendar.timeInMillis + millis}")
                }

                NetworkUtils.setPrefString(appContext, "multiad_pref", Context.MODE_PRIVATE, multiAdJson.toString(), getTmsKey())
            } else {
                MultiAdManager.storeMultiAd(appContext, getTmsKey(), expiryMinutes, minPodCount, expiredAdsCount)
            }
        }

    }

    internal fun isXmlContentType(): Boolean {
        //First check for Response Headers
        if(responseHeaders != null && responseHeaders!!.containsKey(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT)) && !TextUtils.isEmpty(responseHeaders!![Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT)])) {
            // A non-empty Content-Type header takes precedence over the jio data value. The match
            // is a substring test, so "application/xml; charset=utf-8" counts.
            return responseHeaders!![Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT)]!!.contains("application/xml")
        }
        //If not present, check for the JioData header value
        val contentTypeHeaderValue =
            getJioDataValue(Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT))
        // With neither source present, the result is false.
        return contentTypeHeaderValue?.contains("application/xml") ?: return false
    }

    fun getPmParam(property: String): Int? {
        val campaigns = adResponse2?.asi
        var config: MultiAdConfig? = campaigns?.config
        // The fallback asi config is used only when the primary config has no enabled value.
        if (config?.enabled == null) {
            config = adResponse2?.fallbackAsi?.config
        }
        if (config == null) {
            return null
        }
        // Callers can tell the cases apart. With no config at all the result is null. A disabled
        // config or an unknown property gives 0.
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

}
