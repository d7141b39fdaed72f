package com.galsavik.jioads.instream.audio

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdConfig2
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdContainer2
import com.galsavik.jioads.controller.ControllerMarker
import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.tracker.JioEventTracker
import com.galsavik.jioads.tracker.JioEventTracker.TrackingEvents
import com.galsavik.jioads.videomodule.player.callback.PlayerCallback
import parser.ResponseParser

/**
 * The instream audio ad (the INSTREAM_AUDIO container the controller makes for an ad view): the
 * served VAST document is parsed, the first ad with a media file is prepared, and showing it plays
 * the audio ([AudioAdPlayer]) for its duration with its companion banner in the audio companion
 * container (or the ad view's own), a skip countdown when the ad is skippable, and the companion's
 * click-through ([ClickActionHandler] 0).
 */
class AudioAdPresenter(
    private val parent: ViewGroup?,
    callback: ControllerMarker,
    val ad: AdConfig,
    viewHolder: AdConfig2
) : AdContainer {
    private val adCallback = callback as AdErrorListener
    /** The ad (its view's state), as the click and skip handlers read it. */
    val adView: AdConfig get() = ad
    val context: Context = ad.getContext()

    /** The ad's controller side (an AdController), which click tracking reports to. */
    val adUnit: Any? = viewHolder
    var adContainer: ViewGroup? = null
    private var container: AdContainer2? = null
    private var vastAd: VastAd? = null
    private val tracker = JioEventTracker(ad)
    private var player: AudioAdPlayer? = null
    private var finished = false
    private var skipped = false

    var skipView: TextView? = null
    var skipText: String? = "Skip in SKIP_TIMER"
    var skipDrawables: Array<Drawable?>? = null
    var clickListenerAttached = false
    var skipTimer: CountDownTimer? = null
    var timerRunning = false
    var tickInterval = 1000L
    var remainingSeconds = 0L
    var ticksLeft = 0
    var adTimer: CountDownTimer? = null

    override fun setParentContainer(container: AdContainer2) {
        this.container = container
    }

    override fun setAudioCompanionContainer(container: ViewGroup?, width: Int, height: Int, placeholder: Drawable?, placeholder2: Drawable?) {
        adContainer = container
    }

    override fun onAdDataUpdate(adResponse: String?, headers: Map<String, String>?) {
        vastAd = try {
            ResponseParser().parse(adResponse).ads.filterNotNull().firstOrNull { mediaUrl(it) != null }
        } catch (e: Exception) {
            null
        }
        if (vastAd == null) {
            adCallback.onAdError(JioAdError.create(JioAdError.JioAdErrorType.ERROR_NOFILL), false, CdnLogPriority.LOW,
                "onAdDataUpdate", "AudioAdPresenter", "no playable ad in the VAST response", null)
        } else {
            adCallback.onAdDataReady()
        }
    }

    override fun onShowAdView() {
        val ad = vastAd ?: return
        finished = false
        skipped = false
        val target: ViewGroup? = adContainer ?: parent ?: container
        val clickUrl = ad.inLine?.creatives?.flatMap { it.companionAds.orEmpty() }?.firstNotNullOfOrNull { it.companionClickThrough }
            ?: ad.inLine?.creatives?.firstNotNullOfOrNull { it.linear?.videoClick?.clickThrough }
        if (target != null) {
            val banner = FrameLayout(context)
            banner.setBackgroundColor(Color.DKGRAY)
            if (!clickUrl.isNullOrBlank()) banner.setOnClickListener(ClickActionHandler(this, clickUrl, 0))
            val skip = TextView(context)
            skip.setTextColor(Color.WHITE)
            skip.contentDescription = "Skip"
            skip.visibility = View.GONE
            banner.addView(skip, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
            skipView = skip
            target.removeAllViews()
            target.addView(banner, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        ad.inLine?.impressionUrl?.forEach { AdRequestClient(context).sendRequest(0, it.trim(), null, null, 10, null, false) }
        val audio = AudioAdPlayer()
        player = audio
        audio.setPlayerCallback(object : PlayerCallback {
            override fun onPrepared() {
                audio.start()
                tracker.fireEvent(TrackingEvents.EVENT_START, ad)
                adCallback.onAdMediaStart()
                val duration = audio.getDuration() / 1000
                if (duration > 0) TimerStartAction(duration, 0, this@AudioAdPresenter).invoke()
            }

            override fun onCompletion() = completeAd()

            override fun onError(message: String?) = finishAd()
        })
        audio.setAudioUrl(mediaUrl(ad))
        audio.prepare()
        adCallback.onAdRender()
        val skipSeconds = this.ad.getSkipOffset() ?: skipOffsetSeconds(ad)
        if (skipSeconds >= 0 && skipView != null) {
            ticksLeft = skipSeconds
            timerRunning = true
            skipView?.text = ""
            skipView?.visibility = View.VISIBLE
            skipTimer = SkipCountDownTimer(this, skipSeconds * tickInterval, tickInterval).start()
        }
    }

    /** The click trackers of what a click opens (the companion, else the linear ad), comma separated. */
    fun getClickUrl(): String? {
        val creatives = vastAd?.inLine?.creatives.orEmpty()
        val companions = creatives.flatMap { it.companionAds.orEmpty() }
        val trackers = if (companions.any { it.companionClickThrough != null }) companions.flatMap { it.companionClickTracking.orEmpty() }
            else creatives.flatMap { creative -> creative.linear?.videoClick?.clickTracking.orEmpty().map { it.trackingUrl } }
        return trackers.takeIf { it.isNotEmpty() }?.joinToString(",")
    }

    fun getTrackingId(): String? = vastAd?.adId

    /** The user skipped the ad: its "skip" tracking events fire. */
    fun skip() {
        skipped = true
        vastAd?.inLine?.creatives?.flatMap { it.linear?.trackingEvents.orEmpty() }
            ?.filter { it.event == "skip" }?.forEach { event ->
                AdRequestClient(context).sendRequest(0, event.trackingUrl, null, null, 10, null, false)
            }
    }

    /** The ad played to its end: its "complete" tracking events fire and it is over. */
    fun completeAd() {
        if (!finished) tracker.fireEvent(TrackingEvents.EVENT_COMPLETE, vastAd)
        finishAd()
    }

    /** The ad is over (played, skipped or failed): playback stops and the ad view hears it closed. */
    fun finishAd() {
        if (finished) return
        finished = true
        stopTimers()
        player?.release()
        player = null
        (adContainer ?: parent ?: container)?.removeAllViews()
        adCallback.onAdMediaEnd()
        adCallback.onAdClosed(false, skipped)
    }

    private fun stopTimers() {
        timerRunning = false
        skipTimer?.cancel()
        skipTimer = null
        adTimer?.cancel()
        adTimer = null
    }

    override fun pauseAd() {
        player?.pause()
    }

    override fun resumeAd() {
        player?.resume()
    }

    override fun closeAd() = finishAd()

    override fun onDestroy() {
        finished = true
        stopTimers()
        player?.release()
        player = null
        container?.release()
    }

    private fun mediaUrl(ad: VastAd): String? = ad.inLine?.creatives?.firstNotNullOfOrNull { creative ->
        creative.linear?.mediaFiles?.firstNotNullOfOrNull { it.url?.trim()?.takeIf { url -> url.isNotEmpty() } }
    }

    private fun skipOffsetSeconds(ad: VastAd): Int {
        val offset = ad.inLine?.creatives?.firstNotNullOfOrNull { it.linear?.skipoffset } ?: return -1
        val parts = offset.substringBefore('.').split(':').mapNotNull { it.trim().toIntOrNull() }
        return if (parts.size == 3) parts[0] * 3600 + parts[1] * 60 + parts[2] else -1
    }
}
