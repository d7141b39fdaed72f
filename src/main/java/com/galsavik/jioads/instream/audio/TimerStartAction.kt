/*
 * Starts the countdown that kind selects: an AudioAdTimer stored on the presenter for kind 0,
 * otherwise a fresh VideoAdCountDownTimer after cancelling and clearing the player's previous one,
 * with seconds converted to Long milliseconds.
 */
package com.galsavik.jioads.instream.audio

import com.galsavik.jioads.videomodule.VideoAdCountDownTimer
import com.galsavik.jioads.videomodule.VideoPlayer

internal class TimerStartAction(
    private val seconds: Int,
    private val kind: Int,
    private val target: Any,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val p = target as AudioAdPresenter
                p.adTimer = AudioAdTimer(p, seconds * 1000L).start()
            }
            else -> {
                val vp = target as VideoPlayer
                vp.adCountDownTimer?.cancel()
                vp.adCountDownTimer = null
                vp.adCountDownTimer = VideoAdCountDownTimer(vp, seconds, seconds * 1000L).start()
            }
        }
    }
}
