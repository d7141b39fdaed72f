package com.galsavik.jioads.controller

import com.galsavik.jioads.adinterfaces.JioAdView

/**
 * The ad layout's listener: a() resumes the ad when its layout is visible again or a phone call
 * ends, b() pauses it. The publisher's listener (or the VMAP listener) hears of the change.
 */
class AdViewListener(private val controller: AdViewController) {
    fun a() {
        controller.adContainer3?.resumeAd()
        notifyPlayback(JioAdView.MediaPlayBack.RESUME)
    }

    fun b() {
        controller.adContainer3?.pauseAd()
        notifyPlayback(JioAdView.MediaPlayBack.PAUSE)
    }

    private fun notifyPlayback(change: JioAdView.MediaPlayBack) {
        val view = controller.adContext.getAdView() ?: return
        if (view.adState == JioAdView.AdState.DESTROYED) return
        view.adListener?.onMediaPlaybackChange(view, change)
    }
}
