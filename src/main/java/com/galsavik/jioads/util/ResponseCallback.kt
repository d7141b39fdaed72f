package com.galsavik.jioads.util

/** Gets the answer of a campaign qualifier (a list of "campaign_ad" ids), or anything else when none came. */
interface ResponseCallback {
    fun onSuccess(adResponseObject: Any?)
}
