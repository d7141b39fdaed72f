package com.galsavik.jioads.util

import android.content.Context
import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogInfo
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.instreamads.vastparser.model.VastAd

/**
 * Plain stand-in for the SDK's report of parsed VAST responses (the ads a spot received, with the
 * device, the spot and its cache state) to the ad server's analytics, which the ad-server stand-in
 * does not take: the report is written to the SDK's log.
 */
class AdRequestSender(val isNwhitEnabled: Boolean) {
    fun sendAdModel(context: Context?, adRequestState: AdRequestState?, adUnitId: String?, deviceId: String,
                    advertisingId: String?, metadata: Map<*, *>?, playableAds: Any?, hasCachedAds: Boolean,
                    adResponse: Any?, errorFlags: CdnLogInfo?) {
        log(adUnitId, "VAST response with ${adRequestState?.ads?.size ?: 0} ads", hasCachedAds)
    }

    fun sendVastAd(context: Context?, vastAd: VastAd?, adUnitId: String?, deviceId: String,
                   advertisingId: String?, metadata: Map<*, *>?, playableAds: Any?, hasCachedAds: Boolean,
                   adResponse: Any?, errorFlags: CdnLogInfo?) {
        log(adUnitId, "VAST ad ${vastAd?.adId}", hasCachedAds)
    }

    private fun log(adUnitId: String?, what: String, hasCachedAds: Boolean) {
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.d("merc", "$adUnitId: ad report: $what (cached ads: $hasCachedAds, nwhit: $isNwhitEnabled)")
        }
    }
}
