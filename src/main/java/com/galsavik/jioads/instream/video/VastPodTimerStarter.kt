/*
 * Starts at most one countdown timer per InstreamVideo for streaming ad pods, and stores it on the
 * video so that repeat calls do nothing while it exists.
 */
package com.galsavik.jioads.instream.video

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import kotlin.jvm.internal.Lambda

/**
 * Starts the Vast Pod timer if all eligibility checks pass (pod duration > 0, STREAMING ad type
 * and no timer started yet).
 */
internal class VastPodTimerStarter(val video: InstreamVideo) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        // Each guard returns early: on a duration that is not positive, on a non-streaming ad
        // type, or on a timer that already exists.
        if (video.requiredAdDuration <= 0) return
        if (video.adConfig.videoAdType != JioAdView.VideoAdType.STREAMING) return
        if (video.vastPodTimer != null) return
        val logTag = "merc"
        val startMessage = "${video.adConfig.logTag}: Starting Vast Pod Timer"
        val jioLogLevel = JioAds.instance.getLogLevel()
        if (jioLogLevel != JioAds.LogLevel.NONE) { Log.d(logTag, startMessage) }
        val logTag2 = "merc"
        val durationMessage = "${video.adConfig.logTag}: time considered ${video.requiredAdDuration}"
        if (JioAds.instance.getLogLevel() != JioAds.LogLevel.NONE) { Log.d(logTag2, durationMessage) }
        val startTime = System.currentTimeMillis()
        // One second is added before converting to milliseconds, so a duration of 30 gives 31000
        // ms. The value returned by start() is stored for the null check above.
        video.vastPodTimer = VastPodCountDownTimer(
            requiredTime = (video.requiredAdDuration + 1) * 1000L,
            video = video,
            startTime = startTime,
        ).start()
    }
}
