package com.galsavik.jioads.jioreel.adDetection

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.iab.OmHelper
import com.galsavik.jioads.instreamads.vastparser.model.OmVerificationData
import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.jioreel.data.JioReelAdMetaData
import com.galsavik.jioads.jioreel.data.dash.DashAdPeriod
import com.galsavik.jioads.jioreel.listeners.JioReelListener
import com.galsavik.jioads.jioreel.ssai.SsaiController

/**
 * The ad detection of a DASH SSAI stream: the ad periods found in the manifest wait in
 * [pendingPeriods] until their VAST ads are parsed ([vastAdsByPeriod]); then the next one is
 * reported to the publisher's [callbacks] as it plays. Part of the SSAI stand-in (see
 * [SsaiController]): the periods are added by whoever reads the manifest.
 */
class AdDetector(val context: Context, val callbacks: JioReelListener) {
    var handler: Handler? = Handler(Looper.getMainLooper())
    var omEnabled = false
    var omHelper: OmHelper? = null

    val pendingPeriods: MutableList<DashAdPeriod> = ArrayList()
    val vastAdsByPeriod = HashMap<String, VastAd>()
    var adIndex = 0
    var verifications: HashMap<String, OmVerificationData>? = HashMap()
    val companionAdIds: MutableSet<String> = HashSet()
    var stopped = false

    /** Reports the ad of the first pending period whose VAST ad is known. */
    val detectionTask = Runnable {
        val period = pendingPeriods.firstOrNull { vastAdsByPeriod.containsKey(it.id) } ?: return@Runnable
        pendingPeriods.remove(period)
        val ad = vastAdsByPeriod[period.id]
        val metaData = JioReelAdMetaData(ad?.adId, SsaiController.instance?.vastEventListener?.getAdUrl(ad?.adId),
            adTitle = ad?.inLine?.adTitle, adIndex = adIndex + 1)
        Handler(Looper.getMainLooper()).post(AdMetaDataTask(this, metaData, 0))
    }

    /** Drops the periods whose VAST document had no ad for them. */
    fun processPendingPeriods() {
        pendingPeriods.retainAll { vastAdsByPeriod.containsKey(it.id) }
    }

    fun stop() {
        stopped = true
        handler?.removeCallbacks(detectionTask)
    }
}
