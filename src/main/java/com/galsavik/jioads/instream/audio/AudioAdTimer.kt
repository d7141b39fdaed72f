package com.galsavik.jioads.instream.audio

import android.os.CountDownTimer

/** Runs for the length of an audio ad; when it runs out the ad is over. */
class AudioAdTimer(val presenter: AudioAdPresenter, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() {
        presenter.adTimer = null
        presenter.completeAd()
    }
}
