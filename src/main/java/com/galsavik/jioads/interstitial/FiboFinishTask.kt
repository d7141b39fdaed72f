package com.galsavik.jioads.interstitial

import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.util.FiboFinishListener
import com.galsavik.jioads.util.FiboRetryTimer

/**
 * Posted by FiboRetryTimer.scheduleNext. Kind 1 waits the timer's delay and then calls the
 * listener, unless the timer has been stopped in the meantime.
 */
class FiboFinishTask(
    private val timer: FiboRetryTimer,
    private val listener: FiboFinishListener,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> Handler(Looper.getMainLooper()).postDelayed({
                if (timer.running) {
                    timer.running = false
                    listener.onFiboFinish()
                }
            }, timer.delayMillis)
        }
    }
}
