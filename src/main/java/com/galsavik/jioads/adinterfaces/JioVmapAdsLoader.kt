package com.galsavik.jioads.adinterfaces

/**
 * Loads the ads of a VMAP for a content player: the publisher's [JioVmapListener] gets the ad
 * breaks, their events and the errors, and is asked for the player's time.
 */
class JioVmapAdsLoader {
    /** The ad view that plays the VMAP's ads; its state turns FAILED on an error. */
    @JvmField
    var jioAdView: JioAdView? = null

    /** The publisher's listener. */
    @JvmField
    var vmapListener: JioVmapListener? = null

    val jioVmapListener: JioVmapListener?
        get() = vmapListener

    interface JioVmapListener {
        fun onJioVmapAdsLoaded(cuePoints: List<String>?) {}

        fun onJioVmapEvent(jioAdEvent: JioAdEvent, data: Any?) {}

        fun onJioVmapError(jioAdError: JioAdError) {}

        /** Asks the publisher to report its content player's current time. */
        fun notifyPlayerTime() {}
    }
}
