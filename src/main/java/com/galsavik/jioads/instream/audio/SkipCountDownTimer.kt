/*
 * Drives an audio ad's skip control: each tick rewrites the skip view's text with a seconds
 * countdown, and on finish the view is revealed, relabelled, given drawables and made clickable.
 * Both callbacks do nothing once the ad is DESTROYED. Ticks also cancel the timer when the
 * presenter has no skip timer or has stopped it. All state lives on the shared AudioAdPresenter,
 * whose remainingSeconds and ticksLeft are written here.
 */
package com.galsavik.jioads.instream.audio

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import com.galsavik.jioads.adinterfaces.JioAdView

internal class SkipCountDownTimer(
    private val presenter: AudioAdPresenter,
    millisInFuture: Long,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        if (presenter.adView.getAdState() != JioAdView.AdState.DESTROYED) {
            // The content description holds the final label and replaces the countdown text only
            // when non-empty.
            if (presenter.skipView?.getContentDescription() != null) {
                presenter.skipView?.setVisibility(View.VISIBLE)
                val newText: String = presenter.skipView?.getContentDescription().toString()
                if (!TextUtils.isEmpty(newText)) {
                    presenter.skipView?.setText(newText)
                }
            }
            // The flag keeps the ClickRouter from being attached twice if onFinish runs again.
            if (!presenter.clickListenerAttached) {
                presenter.skipView?.setOnClickListener(
                    ClickRouter(presenter, 0),
                )
                presenter.clickListenerAttached = true
            }
            // skipDrawables needs at least four entries, applied as left, top, right and bottom.
            if (presenter.skipDrawables != null) {
                presenter.skipView!!.setCompoundDrawables(
                    presenter.skipDrawables!![0], presenter.skipDrawables!![1],
                    presenter.skipDrawables!![2], presenter.skipDrawables!![3],
                )
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        if (presenter.adView.getAdState() != JioAdView.AdState.DESTROYED) {
            if (presenter.skipTimer != null && presenter.timerRunning) {
                // 4200 ms left with a 1000 ms interval gives 4, shown as 4 + 1 = "5s", so the last
                // second reads "1s" rather than "0s".
                presenter.remainingSeconds = millisUntilFinished / presenter.tickInterval
                var skipCountDownText = ""

                presenter.skipView?.let {
                    if (it.getText() != null) {
                        if (!TextUtils.isEmpty(presenter.skipText)) {
                            val skipText: String? = presenter.skipText
                            // "SKIP_TIMER" in the skip text is a placeholder for the remaining seconds
                            skipCountDownText = if (skipText?.contains(
                                    "SKIP_TIMER",
                                ) == true
                            ) {
                                skipText.replace(
                                    "SKIP_TIMER",
                                    (presenter.remainingSeconds + 1).toString() + "s",
                                )
                            } else {
                                "$skipText ${presenter.remainingSeconds + 1}s"
                            }
                        } else {
                            skipCountDownText = (presenter.remainingSeconds + 1).toString() + "s"
                        }
                    } else {
                        skipCountDownText = (presenter.remainingSeconds + 1).toString() + "s"
                    }
                    it.text = skipCountDownText
                }
                presenter.ticksLeft--
            } else {
                cancel()
            }
        }
    }
}
