/*
 * Runnable that forwards one ad media event to the listener from owner.adViewProvider.h(): 0
 * start, 1 collapse, 2 expand.
 */
package app.ads.video

internal class AdEventTask(val owner: AdPlaybackController, val event: Int) : Runnable {

    override fun run() {
        when (event) {
            0 -> {
                if (owner.adViewProvider.h()?.adListener != null) {
                    // h() is looked up again for the argument, not reused from the null check.
                    owner.adViewProvider.h()?.adListener?.onAdMediaStart(owner.adViewProvider.h())
                }
            }

            1 -> {
                if (owner.adViewProvider.h()?.adListener != null) {
                    owner.adViewProvider.h()?.adListener?.onAdMediaCollapse(owner.adViewProvider.h())
                }
            }

            2 -> {
                if (owner.adViewProvider.h()?.adListener != null) {
                    owner.adViewProvider.h()?.adListener?.onAdMediaExpand(owner.adViewProvider.h())
                }
            }

            else -> {
                // Every other event value, negatives included, reports the ad as skippable.
                owner.adViewProvider.h()?.adListener?.onAdSkippable(owner.adViewProvider.h())
            }
        }
    }
}
