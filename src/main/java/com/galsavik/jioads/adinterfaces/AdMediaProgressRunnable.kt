/*
 * Runnable that passes one position and duration pair to the ad view's listener. Event type 0
 * calls onAdMediaProgress, and any other value calls onAllAdMediaProgress. Nothing happens when
 * there is no listener.
 */
package com.galsavik.jioads.adinterfaces

internal class AdMediaProgressRunnable(
    private val adView: JioAdView,
    private val position: Long,
    private val duration: Long,
    private val eventType: Int
) :
    Runnable {
    override fun run() {
        when (eventType) {
            0 -> {
                adView.adListener?.onAdMediaProgress(position, duration)
            }

            else -> {
                adView.adListener?.onAllAdMediaProgress(position, duration)
            }
        }

    }
}
