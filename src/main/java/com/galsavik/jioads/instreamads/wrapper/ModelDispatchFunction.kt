/*
 * Sends a parsed VAST result through a new AdRequestSender: both a whole ad request state and a
 * single VAST ad go out with the owner's ad unit id, device and advertising ids, metadata,
 * playable and cached ad state, prior ad response and error flags.
 */
package com.galsavik.jioads.instreamads.wrapper

import com.galsavik.jioads.instreamads.vastparser.VastParseable
import com.galsavik.jioads.instreamads.vastparser.VastErrorModel
import com.galsavik.jioads.instreamads.vastparser.VastAdModel
import com.galsavik.jioads.instreamads.vastparser.AdRequestModel
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.util.AdRequestSender

class ModelDispatchFunction(val owner: WrapperHandler) : (VastParseable) -> Unit {

    override fun invoke(model: VastParseable) {
        when(model) {
            is AdRequestModel -> {
                // A sender is built for each dispatch from the view controller's isNwhitEnabled
                // flag, so a change to that flag applies from the next model on.
                val requestSender = AdRequestSender(
                    owner.adController.viewController.isNwhitEnabled()
                )
                owner.adController.viewController.getClickId(null, null, null)
                // The device id falls back to an empty string when AdUtils returns null; metadata
                // is null when the handler has none.
                requestSender.sendAdModel(owner.adHandler.getContext(),
                    model.adRequestState, owner.adHandler.getAdUnitId(), AdUtils
                        .getDeviceId(owner.adHandler.getContext()) ?: "",
                    AdUtils.getAdvertisingId(owner.adHandler.getContext()),
                    owner.adHandler.getMetadata()?.getAdMetadata(owner.adHandler.getContext()),
                    owner.adHandler.getPlayableAds(), owner.adHandler.hasCachedAds(),
                    owner.adHandler.getAdResponse(),
                    owner.adController.viewController.getErrorFlags2())
            }
            is VastAdModel -> {
                val requestSender = AdRequestSender(
                    owner.adController.viewController.isNwhitEnabled()
                )
                owner.adController.viewController.getClickId(null, null, null)
                // Takes the same arguments as the request-state branch; only the payload,
                // model.vastAd, and the sender method differ.
                requestSender.sendVastAd(owner.adHandler.getContext(),
                    model.vastAd, owner.adHandler.getAdUnitId(), AdUtils
                        .getDeviceId(owner.adHandler.getContext()) ?: "",
                    AdUtils.getAdvertisingId(owner.adHandler.getContext()),
                    owner.adHandler.getMetadata()?.getAdMetadata(owner.adHandler.getContext()),
                    owner.adHandler.getPlayableAds(), owner.adHandler.hasCachedAds(),
                    owner.adHandler.getAdResponse(),
                    owner.adController.viewController.getErrorFlags2())
            }
            is VastErrorModel -> {

            }
        }
    }
}
