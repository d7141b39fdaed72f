package com.galsavik.jioads.controller

import com.galsavik.jioads.common.AdConfig2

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

    /** Ad pods are served to instream video, the one ad type that plays several ads in a break. */
    fun isPodSupported(): Boolean =
        adViewController.adContext.getAdType() == com.galsavik.jioads.adinterfaces.JioAdView.AD_TYPE.INSTREAM_VIDEO
}
