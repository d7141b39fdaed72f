package com.galsavik.jioads.instream.audio

import com.galsavik.jioads.common.CommonListener

/** Run once an audio ad's click is handled: the user went to the ad's page, so the audio pauses. */
class DownloadCallback(val presenter: AudioAdPresenter) : CommonListener {
    override fun run() {
        presenter.pauseAd()
    }
}
