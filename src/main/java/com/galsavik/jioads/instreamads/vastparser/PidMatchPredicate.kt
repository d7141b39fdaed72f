/*
 * Matches VastAd values whose key equals "pid". A null ad yields false, because the safe call
 * produces null.
 */
package com.galsavik.jioads.instreamads.vastparser

import com.galsavik.jioads.instreamads.vastparser.model.VastAd

internal object PidMatchPredicate : (VastAd?) -> Boolean {
    override fun invoke(vastAd: VastAd?): Boolean {
        return vastAd?.key == "pid"
    }
}
