package com.galsavik.jioads.controller

import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig2
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.instream.video.InfiniteAdPodErrorFunction
import com.galsavik.jioads.instream.video.InstreamRefFunction
import com.galsavik.jioads.instream.video.InstreamVideo
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.network.NetworkTaskListener
import session.AdSession

/**
 * The controller's side that its ad container and the request helpers hold: the controller itself
 * (under the names its callers use) and what the pod-capable ad types ask of it.
 */
class AdController(override val adViewController: AdViewController) : AdConfig2 {
    val controller: AdViewController
        get() = adViewController

    val viewController: AdViewController
        get() = adViewController

    val config: AdViewController?
        get() = adViewController

    /** The ad request at hand: the spot and the request id its logs carry. */
    val adSession: AdSession
        get() = adViewController.adSession ?: AdSession(adViewController.adContext.getAdSpotId(), null)

    /** Ad pods are served to instream video, the one ad type that plays several ads in a break. */
    fun isPodSupported(): Boolean =
        adViewController.adContext.getAdType() == com.galsavik.jioads.adinterfaces.JioAdView.AD_TYPE.INSTREAM_VIDEO

    /** The spot's multi-ad data: its cached multi-ad response and master-config entries. */
    fun getMultiAdData(): AdResponse? = adViewController.adResponse2

    /**
     * [text] with each macro of [params] replaced by its value: a key K is written [K] in the text,
     * or K between two [delimiter]s when one is given (e.g. "%%" for %%K%%).
     */
    fun replaceMacros(text: String?, delimiter: String?, params: Map<String, String>): String? {
        var result = text ?: return null
        for ((key, value) in params) {
            val macro = if (delimiter.isNullOrEmpty()) "[$key]" else "$delimiter$key$delimiter"
            result = result.replace(macro, value)
        }
        return result
    }

    /**
     * Requests more ads of an instream video pod from [url] with the spot's [headers]; the answer
     * goes to the pod (InstreamRefFunction 0) or its error handler (InfiniteAdPodErrorFunction).
     */
    fun requestWithHeaders(url: String, method: String, headers: Map<String, String>?): AdRequestClient {
        val client = AdRequestClient(adViewController.adContext.getContext())
        val video = adViewController.adContainer3 as? InstreamVideo
        client.sendRequest(if (method.equals("POST", true)) 1 else 0, url, null, headers, 10, object : NetworkTaskListener {
            override fun onSuccess(response: String?, headers: Map<String, String>?) {
                if (video != null) InstreamRefFunction(video, 0).invoke(HashMap(headers ?: emptyMap()), response ?: "")
            }

            override fun onError(responseCode: Int, error: Any?, headers: Map<String, String>?) {
                if (video != null) InfiniteAdPodErrorFunction(video).invoke(
                    JioAdError.create(JioAdError.JioAdErrorType.ERROR_NETWORK_ERROR), false, CdnLogPriority.LOW,
                    "requestWithHeaders", "AdController", "HTTP $responseCode: $error"
                )
            }
        }, adViewController.isNwhitEnabled())
        return client
    }
}
