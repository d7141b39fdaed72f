package com.galsavik.jioads.instream.audio

import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.instreamads.wrapper.WrapperHandler

/**
 * The key VAST ads of a wrapper chain are sorted by: kind 1 their sequence number (ads without one
 * last), any other kind their offset as the wrapper handler's log shows it.
 */
class WrapperSortKey(val wrapperHandler: WrapperHandler, val kind: Int) : (VastAd?) -> Comparable<*>? {
    override fun invoke(ad: VastAd?): Comparable<*>? = when (kind) {
        1 -> ad?.sequence?.trim()?.toIntOrNull() ?: Int.MAX_VALUE
        else -> ad?.offset
    }
}
