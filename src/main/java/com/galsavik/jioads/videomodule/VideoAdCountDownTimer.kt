package com.galsavik.jioads.videomodule

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView

/**
 * Counts down the seconds until a video ad may be skipped: the text shown in place of the skip
 * control says how many are left, and at the end the skip control shows.
 */
class VideoAdCountDownTimer(val player: VideoPlayer, val seconds: Int, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        (player.viewHolder?.normalView as? TextView)?.text = "${millisUntilFinished / 1000 + 1}s"
    }

    override fun onFinish() {
        player.viewHolder?.normalView?.visibility = View.GONE
        player.viewHolder?.skipView?.visibility = View.VISIBLE
        player.adCallback?.onAdEvent("skippable", 0, 0, null)
    }
}
