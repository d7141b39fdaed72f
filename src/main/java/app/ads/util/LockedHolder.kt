package app.ads.util

/**
 * A scheduled piece of work guarded by the holder's own monitor: isScheduled tells whether it is
 * due, and callback hears once it has gone idle (TaskRunnable kind 2 clears the flag and tells it).
 */
class LockedHolder(@JvmField val callback: Callback) {
    @JvmField
    var isScheduled = false

    fun interface Callback {
        fun onIdle()
    }
}
