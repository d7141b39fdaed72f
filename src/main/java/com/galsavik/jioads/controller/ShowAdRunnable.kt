package com.galsavik.jioads.controller

/** Kind 1 shows the prepared ad through the controller's ad container (posted to the main thread). */
class ShowAdRunnable(private val controller: AdViewController, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> controller.adContainer3?.onShowAdView()
        }
    }
}
