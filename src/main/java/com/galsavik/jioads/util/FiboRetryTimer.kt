/*
 * Works out growing retry delays in minutes along the Fibonacci series. For each positive delay it
 * posts a FiboFinishTask, carrying this timer and the given listener, through TrackerLogHelper.
 * Each scheduleNext call advances the shared counters, so the delay depends on how many calls came
 * before it.
 */
package com.galsavik.jioads.util

import android.os.CountDownTimer
import com.galsavik.jioads.interstitial.FiboFinishTask
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper

class FiboRetryTimer {
    var timer: CountDownTimer? = null
    var baseTime = 0L
    val startSeconds = (baseTime / 1000).toInt()
    var running: Boolean = false
    var delayMillis = 0L
    var initState = -1.0
    var prevFibo = 1.0
    var currFibo = 1.0
    var currentMinutes = 0.0
    var maxMinutes = 1440.0

    fun scheduleNext(onFiboFinish: FiboFinishListener) {
        running = true
        // The first two calls give 1 minute each, as initState and then currentMinutes leave their
        // start values. Later calls give 2, 3, 5, 8 and so on. After 987 the next step gives 1597,
        // which passes maxMinutes, so the last branch returns 1597 on every later call.
        var delayInMinute =
            if (initState == -1.0) {
                initState = 0.0
                1.0
            } else if (currentMinutes == 0.0) { // If current minute is 0 means first time retry
                currentMinutes = 1.0; currentMinutes
            } else if (currentMinutes < maxMinutes) { // If current minute is less than 1 day
                val nextFibo = prevFibo + currFibo
                currentMinutes = nextFibo
                prevFibo = currFibo
                currFibo = nextFibo
                currentMinutes
            } else if (currentMinutes == maxMinutes) {
                currentMinutes = maxMinutes; currentMinutes
            } else
                currentMinutes


        // Converts minutes to milliseconds; for example, 2 minutes gives 120000.
        delayMillis = (delayInMinute * 60 * 1000).toLong()
        // Any timer held here is cancelled and dropped before the next task is posted.
        timer?.cancel()
        timer = null
        if (delayMillis > 0)
            TrackerLogHelper.post(
                FiboFinishTask(
                    this,
                    onFiboFinish,
                    1
                )
            )
    }
}
