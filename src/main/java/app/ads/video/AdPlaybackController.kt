package app.ads.video

import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.adinterfaces.JioAdView

/**
 * Tells a video ad's view listener of its playback on the main thread: media start, collapse,
 * expand and skippable (AdEventTask), and close (AdCloseTask).
 */
class AdPlaybackController(val adViewProvider: AdViewProvider) {
    /** Gives the ad view whose listener is told (null once it is gone). */
    fun interface AdViewProvider {
        fun h(): JioAdView?
    }

    private val handler = Handler(Looper.getMainLooper())

    fun onMediaStart() = handler.post(AdEventTask(this, 0))

    fun onCollapse() = handler.post(AdEventTask(this, 1))

    fun onExpand() = handler.post(AdEventTask(this, 2))

    fun onSkippable() = handler.post(AdEventTask(this, 3))

    /** Closed with its close button (or skip); otherwise it ended, and its media end is told first. */
    fun onClosed(byCloseButton: Boolean, bySkip: Boolean) =
        handler.post(if (byCloseButton) AdCloseTask(this, bySkip, 0) else AdCloseTask(this, false, 1))
}
