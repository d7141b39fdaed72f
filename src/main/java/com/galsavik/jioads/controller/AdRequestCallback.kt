package com.galsavik.jioads.controller

import android.text.TextUtils
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.network.NetworkTaskListener

/**
 * Gets the answer to one of two kinds of request:
 * - with a package name, the pod request of a multi-ad spot that several ad views of the app
 *   wait for: every listener registered for "<package>_<adspot>" gets the answer;
 * - without, the programmatic (PGM) request of a prepared placeholder: an ad is shown, no ad
 *   falls back to the promotional or backup ads.
 */
class AdRequestCallback @JvmOverloads constructor(
    private val controller: AdViewController,
    private val packageName: String? = null
) : NetworkTaskListener {

    override fun onSuccess(response: String?, headers: Map<String, String>?) {
        if (packageName != null) {
            for (listener in waitingListeners()) listener?.onSuccess(response, headers)
            return
        }
        if (controller.adContext.getAdState() == JioAdView.AdState.DESTROYED) return
        if (TextUtils.isEmpty(response)) {
            controller.handlePgmNoFill()
            return
        }
        controller.responseBody = response
        controller.responseHeaders = headers
        controller.processSelectedPromotionalResponse()
        controller.showAd()
    }

    override fun onError(responseCode: Int, error: Any?, headers: Map<String, String>?) {
        if (packageName != null) {
            for (listener in waitingListeners()) listener?.onError(responseCode, error, headers)
            return
        }
        if (controller.adContext.getAdState() == JioAdView.AdState.DESTROYED) return
        controller.handlePgmNoFill()
    }

    private fun waitingListeners(): List<AdRequestListener?> =
        AdViewController.listenerMap?.remove(packageName + "_" + controller.adContext.adspotId()) ?: emptyList()
}
