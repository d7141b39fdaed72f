package com.galsavik.jioads.util

import com.galsavik.jioads.controller.AdController

/**
 * Where the current ad of an ad view sits: its requested duration and its position in the pod,
 * as the controller last recorded them before a request.
 */
object AdPlacementUtils {
    @JvmField
    var adPlacementFlag: Boolean = false

    private val placements = HashMap<String, IntArray>()

    @JvmStatic
    fun updateAdPlacement(adViewHolder: AdController, duration: Int, podPosition: Int) {
        val spot = adViewHolder.adViewController.adContext.getAdSpotId() ?: return
        placements[spot] = intArrayOf(duration, podPosition)
        adPlacementFlag = true
    }

    /** Duration and pod position recorded for the ad spot, or null. */
    @JvmStatic
    fun placementOf(adSpotId: String): IntArray? = placements[adSpotId]
}
