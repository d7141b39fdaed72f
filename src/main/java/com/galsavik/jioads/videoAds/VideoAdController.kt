package com.galsavik.jioads.videoAds

import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.tracker.JioEventTracker
import com.galsavik.jioads.tracker.JioEventTracker.TrackingEvents
import com.galsavik.jioads.videomodule.VideoAdInfo
import com.galsavik.jioads.videomodule.VideoPlayer
import com.galsavik.jioads.videomodule.callback.VideoAdCallback

/**
 * Holds the player UI of the instream video ad that plays, sizes its video to the space given, and
 * is the player's callback: the ad's VAST tracking events fire as the player reports them.
 */
class VideoAdController(val player: VideoPlayer) : VideoAdCallback {
    private val tracker = JioEventTracker(player.config)

    init {
        player.adCallback = this
    }

    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        player.videoPlayer?.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun fire(event: TrackingEvents) = tracker.fireEvent(event, player.adData)

    override fun onAdStarted() = fire(TrackingEvents.EVENT_START)

    override fun onAdEvent(eventType: String?, adWidth: Int, adHeight: Int, percentProgress: Int?) {
        TrackingEvents.values().firstOrNull { it.name == "EVENT_" + eventType?.uppercase() }?.let { fire(it) }
    }

    override fun onAdPaused(url: String?) = fire(TrackingEvents.EVENT_PAUSE)

    override fun onAdResumed(url: String?) = fire(TrackingEvents.EVENT_RESUME)

    override fun onAdSkipped(url: String?) = fire(TrackingEvents.EVENT_SKIP)

    override fun isAdSkippable(): Boolean = false
    override fun getAdProgress(): Int = 0
    override fun onAdMediaSet(url: String?) {}
    override fun onAdWarning(progress: Int, message: String?) {}
    override fun onAdProgress(progress: Long, duration: Long) {}
    override fun onAdFailedCode(errorCode: Int, errorMessage: String?) {}
    override fun onAdTracked(trackerType: String?, adWidth: Int, adHeight: Int, percentProgress: Int?) {}
    override fun onAdError(jioAdError: JioAdError?, errorMessage: String?) {}
    override fun onAdInfo(videoAdInfo: VideoAdInfo?) {}
    override fun onAdTimeUpdate(message: String?, progress: Long, duration: Long) {}
    override fun onAdCollapsed() {}
    override fun onAdExpand() {}
    override fun onAdPrepared(url: String?) {}
    override fun onAdUrlReady(url: String?) {}
    override fun onAdSize(width: Int, height: Int, progress: Int?) {}
    override fun onAdCode(eventCode: Int, message: String?) {}
}
