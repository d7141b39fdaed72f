package com.galsavik.jioads.controller

import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.multiad.MultiAdQueue
import com.galsavik.jioads.network.NetworkTaskListener

/**
 * Gets the answer to an ad spot's ad request: the body and headers go to the controller's
 * response processing; a failed request (no connection, time-out, server error) fails the ad.
 */
class AdRequestListener(
    private val controller: AdViewController,
    private val isMultiAd: Boolean
) : NetworkTaskListener {

    override fun onSuccess(response: String?, headers: Map<String, String>?) {
        MultiAdQueue.requestedAdspotIds?.remove(controller.adContext.getAdSpotId())
        if (controller.adContext.getAdState() == JioAdView.AdState.DESTROYED) return
        controller.isMultiAd = isMultiAd
        controller.processResponse(response, headers, controller.isBackupRequest)
    }

    override fun onError(responseCode: Int, error: Any?, headers: Map<String, String>?) {
        MultiAdQueue.requestedAdspotIds?.remove(controller.adContext.getAdSpotId())
        if (controller.adContext.getAdState() == JioAdView.AdState.DESTROYED) return
        val type = when {
            responseCode == 0 && error.toString().contains("Timeout", ignoreCase = true) -> JioAdError.JioAdErrorType.ERROR_TIMEOUT
            responseCode == 0 -> JioAdError.JioAdErrorType.ERROR_NETWORK_ERROR
            else -> JioAdError.JioAdErrorType.ERROR_NOFILL
        }
        val jioAdError = JioAdError.create(type)
        jioAdError.errorDescription = "Ad request failed: $responseCode $error"
        controller.vmapListener?.onVmapErrorReceived(jioAdError)
        (controller.errorReporter as AdErrorListener).onAdError(
            jioAdError, false, CdnLogPriority.HIGH, "makeAdRequest", "JioAdViewController",
            "Ad request failed: $responseCode", responseCode
        )
    }
}
