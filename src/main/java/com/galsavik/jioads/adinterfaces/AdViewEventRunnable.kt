/*
 * Dispatches one JioAdView lifecycle event when run. Codes 0 and 1 run the view's pending action
 * or callback, and each other code calls the matching adListener method, with unlisted codes
 * meaning media end.
 */
package com.galsavik.jioads.adinterfaces

/**
 * Runnable that dispatches Ad View lifecycle events by type.
 */
class AdViewEventRunnable(
    private val adView: JioAdView,
    private val eventType: Int, // 0, 1: JioAdView tasks, 2: media_collapse, 3: media_start, 4: on_prepared, 5: exhausted, 6: on_closed, 7: on_ad_clicked, 8: on_ad_skippable, 9: on_ad_refresh, 10: on_ad_media_expand, 11: on_ad_received, else: media_end
) : Runnable {

    override fun run() {
        when (eventType) {
            0 -> JioAdView.performPendingAction(adView)
            1 -> JioAdView.performPendingCallback(adView)
            2 -> adView.adListener?.onAdMediaCollapse(adView)
            3 -> adView.adListener?.onAdMediaStart(adView)
            4 -> {
                // For prepared, the view's timer is stopped before the listener is notified, and
                // onAdFailedCalled is cleared only after the listener returns.
                adView.endFiboTimer()
                adView.adListener?.onAdPrepared(adView)
                adView.onAdFailedCalled = false
            }
            5 -> adView.adListener?.onAllAdsExhausted()
            6 -> {
                // The view is marked inactive before the listener hears of the close, so the
                // callback already sees isAdActive false.
                adView.isAdActive = false
                adView.adListener?.onAdClosed(adView, false, false)
            }
            7 -> adView.adListener?.onAdClicked(adView)
            8 -> adView.adListener?.onAdSkippable(adView)
            9 -> adView.adListener?.onAdRefresh(adView)
            10 -> adView.adListener?.onAdMediaExpand(adView)
            11 -> adView.adListener?.onAdReceived(adView)
            else -> adView.adListener?.onAdMediaEnd(adView)
        }
    }
}
