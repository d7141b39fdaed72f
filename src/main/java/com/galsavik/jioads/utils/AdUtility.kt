package com.galsavik.jioads.utils

import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.instreamads.vastparser.model.VideoClick

object AdUtility {
    /** The click settings (VAST VideoClicks: click-through and trackers) of an ad, if it has any. */
    @JvmStatic
    fun getClickConfig(adData: Any?): VideoClick? =
        (adData as? VastAd)?.inLine?.creatives?.firstNotNullOfOrNull { it.linear?.videoClick }
}
