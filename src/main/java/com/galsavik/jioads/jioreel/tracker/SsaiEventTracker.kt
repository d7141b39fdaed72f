package com.galsavik.jioads.jioreel.tracker

import android.util.Log
import app.ads3.MultiRoleHolder
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.jioreel.vast.VastEventListener
import com.galsavik.jioads.network.NetworkSuccess

/**
 * Fires the VAST tracking URLs of an SSAI ad when the detection sees it start (impressions and
 * "start") and end ("complete"), from what [events] recorded for the ad.
 */
class SsaiEventTracker(private val events: VastEventListener) {
    private val requests = MultiRoleHolder(12)

    fun triggerImpression(adId: String?, adUrl: String?) {
        (events.getImpressionUrls(adId) + events.getTrackingUrls(adId, "start")).forEach { fire(it) }
    }

    fun triggerCompleted(adId: String?, adUrl: String?) {
        events.getTrackingUrls(adId, "complete").forEach { fire(it) }
    }

    private fun fire(url: String) {
        requests.submitNetworkRequest(url, 8) { result ->
            val message = (if (result is NetworkSuccess) "tracker fired " else "tracker failed ") + url
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", message)
        }
    }
}
