package com.galsavik.jioads.jioreel.vast

import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.instreamads.vastparser.model.Companion
import com.galsavik.jioads.instreamads.vastparser.model.VastAd

/**
 * What an SSAI stream's VAST documents say about each ad, kept by ad id as the documents are
 * parsed: its click trackers, click-through URL, impression and tracking-event URLs and companion
 * ads. The detection path reads it when an ad plays (is it clickable, which URLs to fire).
 */
class VastEventListener {
    /** Click-tracker URLs by ad id. */
    val clickTrackers = HashMap<String?, List<String>>()
    private val adUrls = HashMap<String?, String?>()
    private val impressions = HashMap<String?, List<String>>()
    private val trackingEvents = HashMap<String?, Map<String, List<String>>>()
    private val companions = HashMap<String?, List<Companion>>()

    fun getAdUrl(adId: String?): String? = adUrls[adId]

    fun getImpressionUrls(adId: String?): List<String> = impressions[adId] ?: emptyList()

    fun getTrackingUrls(adId: String?, event: String): List<String> = trackingEvents[adId]?.get(event) ?: emptyList()

    fun getCompanions(adId: String?): List<Companion> = companions[adId] ?: emptyList()

    fun recordClickTrackers(ad: VastAd?, vastModel: AdRequestState?) {
        ad ?: return
        clickTrackers[ad.adId] = ad.inLine?.creatives.orEmpty().flatMap { creative ->
            creative.linear?.videoClick?.clickTracking.orEmpty().map { it.trackingUrl }
        }
    }

    fun recordClickThrough(ad: VastAd?, vastModel: AdRequestState?) {
        ad ?: return
        adUrls[ad.adId] = ad.inLine?.creatives.orEmpty().firstNotNullOfOrNull { it.linear?.videoClick?.clickThrough }
    }

    fun recordTrackingEvents(ad: VastAd?, vastModel: AdRequestState?) {
        ad ?: return
        impressions[ad.adId] = ad.inLine?.impressionUrl.orEmpty().toList()
        val events = HashMap<String, MutableList<String>>()
        ad.inLine?.creatives.orEmpty().forEach { creative ->
            creative.linear?.trackingEvents.orEmpty().forEach { tracking ->
                val event = tracking.event
                val url = tracking.trackingUrl
                if (event != null && url != null) events.getOrPut(event) { ArrayList() }.add(url)
            }
        }
        trackingEvents[ad.adId] = events
    }

    fun recordCompanions(ad: VastAd?) {
        ad ?: return
        companions[ad.adId] = ad.inLine?.creatives.orEmpty().flatMap { it.companionAds.orEmpty() }
    }
}
