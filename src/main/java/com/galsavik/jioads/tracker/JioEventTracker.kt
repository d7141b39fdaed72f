package com.galsavik.jioads.tracker

import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.network.AdRequestClient

/** Fires the tracking URLs of an ad's events; each request's outcome is only logged (JioEventTrackerMakeRequestListener). */
class JioEventTracker(private val config: AdConfig) {
    enum class TrackingEvents {
        EVENT_IMPRESSION,
        EVENT_VIEWABLE_IMPRESSION,
        EVENT_CLICK,
        EVENT_START,
        EVENT_FIRST_QUARTILE,
        EVENT_MIDPOINT,
        EVENT_THIRD_QUARTILE,
        EVENT_COMPLETE,
        EVENT_PAUSE,
        EVENT_RESUME,
        EVENT_SKIP,
        EVENT_CLOSE,
        EVENT_MUTE,
        EVENT_UNMUTE
    }

    /** Fires the VAST tracking URLs of [ad] for [event] (EVENT_START: the Tracking elements of event "start"). */
    fun fireEvent(event: TrackingEvents, ad: VastAd?) {
        val name = event.name.removePrefix("EVENT_").replace("_", "")
        ad?.inLine?.creatives.orEmpty().flatMap { it.linear?.trackingEvents.orEmpty() }
            .filter { name.equals(it.event, ignoreCase = true) }
            .mapNotNull { it.trackingUrl?.trim()?.takeIf { url -> url.isNotEmpty() } }
            .forEach { url ->
                val client = AdRequestClient(config.getContext())
                client.sendRequest(0, url, null, null, 10, JioEventTrackerMakeRequestListener(client, config, event, url), false)
            }
    }
}
