package com.galsavik.jioads.instreamads.vastparser.model

/**
 * A parsed VAST document: its version, error URL and ads in document order. sortRequired is set
 * when the ads carry a sequence, so they are played sorted by it.
 */
class AdRequestState {
    var version: String? = null
    var errorUrl: String? = null
    var ads: MutableList<VastAd?> = ArrayList()
    var sortRequired: Boolean = false
    var logTag: String? = null

    fun updateLogTag(tag: String?) {
        logTag = tag
    }
}
