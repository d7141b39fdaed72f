package com.galsavik.jioads.instreamads.wrapper

import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.controller.AdController
import com.galsavik.jioads.instreamads.vastparser.AdRequestModel
import com.galsavik.jioads.instreamads.vastparser.VastErrorModel
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.network.NetworkTaskListener
import parser.ResponseParser

/**
 * Follows a VAST wrapper ad ([vastAd]) to the inline ads it leads to: the wrapper's VASTAdTagURI
 * is fetched and parsed, and MultiTypeCallback adds what it finds to the wrapper model, following
 * further wrappers (a loop or a document without ads is reported) until inline ads are there; the
 * [listener] then gets the collected model (onWrapperError) or why the chain ended
 * (onWrapperResolved). Each parsed document is reported through ModelDispatchFunction.
 */
class WrapperHandler(
    val adHandler: AdConfig,
    val adController: AdController,
    val vastAd: VastAd,
    val isWrapperChain: Boolean,
    var listener: WrapperResponseListener?
) {
    /** Wrapper ad id -> the VASTAdTagURI already followed for it. */
    val redirectMap = HashMap<String?, String?>()
    private val wrapperModel = AdRequestState()

    fun getLogTag(): String = adHandler.getAdSpotId() ?: ""

    fun getWrapperModel(): AdRequestState = wrapperModel

    fun start() {
        redirectMap[vastAd.id] = vastAd.wrapper?.adTagUri
        processRedirect(vastAd)
    }

    fun processRedirect(wrapperAd: VastAd) {
        val url = wrapperAd.wrapper?.adTagUri?.trim()
        val callback = MultiTypeCallback(this, wrapperAd, 0)
        if (url.isNullOrEmpty()) {
            callback.onError("no VASTAdTagURI")
            return
        }
        AdRequestClient(adHandler.getContext()).sendRequest(0, url, null, null, 10, object : NetworkTaskListener {
            override fun onSuccess(response: String?, headers: Map<String, String>?) {
                val model = try {
                    ResponseParser().parse(response)
                } catch (e: Exception) {
                    ModelDispatchFunction(this@WrapperHandler).invoke(VastErrorModel(e.toString()))
                    callback.onError(e.toString())
                    return
                }
                ModelDispatchFunction(this@WrapperHandler).invoke(AdRequestModel(model))
                callback.onComplete(model, url, "parsed")
            }

            override fun onError(responseCode: Int, error: Any?, headers: Map<String, String>?) {
                listener?.onWrapperResolved(null, wrapperAd, WrapperErrorType.NETWORK_ERROR)
            }
        }, adController.viewController.isNwhitEnabled())
    }
}
