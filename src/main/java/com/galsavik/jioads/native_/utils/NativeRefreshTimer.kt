package com.galsavik.jioads.native_.utils

import android.os.Handler
import java.util.Timer

/**
 * Counts a shown banner's refresh interval second by second (DispatchTimerTask kind 0); at the
 * end it sends message 1 to its handler, which fetches the next ad.
 */
class NativeRefreshTimer(
    @JvmField val adTag: String?,
    @JvmField val duration: Long,
    @JvmField val handler: Handler?
) {
    @JvmField
    var elapsed: Long = 0

    @JvmField
    var isActive: Boolean = false

    @JvmField
    var timer: Timer? = null

    fun start() {
        stop()
        elapsed = 0
        isActive = true
        timer = Timer("jioads-refresh", true).also { it.schedule(DispatchTimerTask(this, 0), 1000L, 1000L) }
    }

    fun stop() {
        isActive = false
        timer?.cancel()
        timer = null
    }
}
