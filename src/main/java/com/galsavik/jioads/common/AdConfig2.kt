package com.galsavik.jioads.common

import com.galsavik.jioads.controller.AdViewController

/** The ad view controller's side that an ad container works with (the controller's AdController). */
interface AdConfig2 {
    val adViewController: AdViewController
}
