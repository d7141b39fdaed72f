package com.galsavik.jioads.instream.video

import android.os.CountDownTimer

/**
 * Runs for the time an ad pod of a streaming instream video may take ([requiredTime] ms from
 * [startTime]); when it runs out the pod ends, whatever is still playing.
 */
class VastPodCountDownTimer(requiredTime: Long, val video: InstreamVideo, val startTime: Long) :
    CountDownTimer(requiredTime, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        video.onPodTimeUp()
    }
}
