package com.galsavik.jioads.instreamads.vmapbuilder

import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdEvent

/**
 * What the ad view controller hands on about a cached request: the response (or the ad URL of a
 * mediation response), the errors, and the ad-break events of VMAP playback.
 */
interface VmapResponseListeners {
    fun onVmapResponseReceived(response: String?, isMultiAd: Boolean)

    fun onVmapErrorReceived(jioAdError: JioAdError)

    fun onJioVmapEvent(jioAdEvent: JioAdEvent, data: Any?) {}
}
