package com.galsavik.jioads.controller

import android.text.TextUtils
import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import org.json.JSONObject
import storage.NetworkUtils

class AdViewController(
    @JvmField val adContext: AdConfig
) {

    @JvmField
    var adPodEnabled: Boolean = false

    @JvmField
    var hasPendingSequence = false

    /*
     * Saves the ad sequence value of this ad spot. A header value is only kept when it
     * holds "sh" and is removed when empty; any other value is stored as the local sequence.
     */
    fun storeSequence(sequenceVal: String?, isHeader: Boolean) {
        val prefs = NetworkUtils.getSharedPreferences(adContext.getContext(), "ad_seq_and_blk_pref")
        val startMsg = adContext.getAdSpotId() + ": Ad sequencing value " + sequenceVal + ", isHeader = " + isHeader
        // Messages are logged only when the SDK log level is not NONE.
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.d("merc", startMsg)
        }
        try {
            if (isHeader) {
                if (!TextUtils.isEmpty(sequenceVal)) {
                    // A header that is not valid JSON throws here; the catch below only logs it,
                    // so any header stored earlier for this spot stays.
                    val sequence = JSONObject(sequenceVal!!)
                    // Without "sh" nothing is written, and an earlier stored header for this spot
                    // is left in place.
                    if (sequence.has("sh")) {
                        prefs.edit()
                            .putString(
                                "adspotSequenceHeader_" + adContext.getAdSpotId(),
                                sequence.toString()
                            ).apply()
                    }
                } else {
                    prefs.edit()
                        .remove("adspotSequenceHeader_" + adContext.getAdSpotId())
                        .apply()
                }
            } else {
                // Stored without parsing; a null value removes the key, since SharedPreferences
                // treats putString with null as remove.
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
