package com.galsavik.jioads.instreamads.vastparser

import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.multiad.model.Ad
import com.galsavik.jioads.multiad.model.Campaign
import com.galsavik.jioads.multiad.model.MultiAdConfig

/**
 * The VAST side of an instream ad request: the values of the request's macros, the offsets that
 * order the ads of a break, and the ad the multi-ad selection picked ([vastResult]); [onProcessed]
 * hears the result once the selection is done.
 */
class InstreamAdController(val adViewController: AdConfig, val controllerCallback: Any?) {
    var params: Map<String, String>? = null

    /** What is left of the break's requested duration (s), and how many ads it may still take. */
    var leftoverAdDuration: Long = 0L
    var adCount: Int = 0
    var vastResult: VastResult? = VastResult()
    var onProcessed: ((VastResult?) -> Unit)? = null

    class VastResult {
        var noAdSelected = false
        var selectedAd: Ad? = null
        var campaign: Campaign? = null
        var multiAdConfig: MultiAdConfig? = null
    }

    /**
     * An ad's offset in milliseconds: "HH:MM:SS[.mmm]", or "n%" of the requested duration; null
     * when it cannot be read.
     */
    fun offsetMillis(offset: String): Long? {
        val text = offset.trim()
        if (text.endsWith("%")) {
            val percent = text.dropLast(1).toDoubleOrNull() ?: return null
            val duration = adViewController.getRequestedDuration() ?: return null
            return (duration * 1000L * percent / 100).toLong()
        }
        val parts = text.split(':')
        if (parts.size != 3) return null
        val hours = parts[0].toLongOrNull() ?: return null
        val minutes = parts[1].toLongOrNull() ?: return null
        val seconds = parts[2].toDoubleOrNull() ?: return null
        return (hours * 3600 + minutes * 60) * 1000 + (seconds * 1000).toLong()
    }

    fun continueAdProcessing() {
        onProcessed?.invoke(vastResult)
    }

    companion object {
        @JvmStatic
        fun applySelectedAd(controller: InstreamAdController, ad: Ad, multiAdConfig: MultiAdConfig?, campaign: Campaign?) {
            val result = controller.vastResult ?: VastResult().also { controller.vastResult = it }
            result.noAdSelected = false
            result.selectedAd = ad
            result.campaign = campaign
            result.multiAdConfig = multiAdConfig
            controller.continueAdProcessing()
        }
    }
}
