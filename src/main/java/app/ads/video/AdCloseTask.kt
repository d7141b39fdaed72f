/*
 * Runnable that tells the listener from owner.adViewProvider.h() that an ad closed, with the
 * arguments chosen by event.
 */
package app.ads.video

internal class AdCloseTask(
    val owner: AdPlaybackController,
    val flag: Boolean,
    val event: Int
) : Runnable {

    override fun run() {
        when (event) {
            0 -> {
                owner.adViewProvider.h()?.adListener?.onAdClosed(owner.adViewProvider.h(), true, flag)
            }

            else -> {
                // Nonzero events report media end first, then close with flag second and false
                // third, unlike event 0.
                if (owner.adViewProvider.h()?.adListener != null) {
                    owner.adViewProvider.h()?.adListener?.onAdMediaEnd(owner.adViewProvider.h())
                    owner.adViewProvider.h()?.adListener?.onAdClosed(owner.adViewProvider.h(), flag, false)
                }
            }
        }
    }
}
