package com.galsavik.jioads.multiad

/**
 * The ad spots whose single-ad request is in flight. While currentAdspotId names a spot, later
 * requests for it wait in pendingListeners for the same answer.
 */
object MultiAdQueue {
    @JvmField
    var currentAdspotId: String? = null

    @JvmField
    var pendingListeners: ArrayList<Any?>? = null

    @JvmField
    var requestedAdspotIds: ArrayList<String>? = null
}
