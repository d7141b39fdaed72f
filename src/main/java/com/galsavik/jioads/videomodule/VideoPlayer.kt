package com.galsavik.jioads.videomodule

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.work.c_2
import com.galsavik.jioads.adinterfaces.AdMetaData
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.instream.audio.TimerStartAction
import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.utils.AdUtility
import com.galsavik.jioads.videomodule.callback.VideoAdCallback
import com.galsavik.jioads.videomodule.player.VideoPlayer2
import com.galsavik.jioads.videomodule.player.callback.PlayerCallback
import com.galsavik.jioads.videomodule.player.state.JioPlayerState
import com.galsavik.jioads.videomodule.renderer.AdRenderer
import com.galsavik.jioads.videomodule.renderer.AdViewHolder

/**
 * Plain stand-in for the SDK's instream video ad player UI: plays one VAST video ad with the SDK's
 * ExoPlayer-backed player inside the publisher's [container], with plain controls (play/pause,
 * mute, expand to a full-screen popup, a skip countdown and skip, and the ad's call to action),
 * wired to the SDK's own click, popup, focus and countdown handlers. [onEnd] hears when the ad has
 * played to its end, failed, was skipped (the pod goes on) or was closed.
 */
class VideoPlayer(val config: AdConfig, val container: ViewGroup?) {
    @JvmField var adCallback: VideoAdCallback? = null
    @JvmField var firstRunDone = false
    @JvmField var secondRunDone = false

    /** A pause or resume asked for before playback started, applied once it starts. */
    @JvmField var pendingState: JioPlayerState? = null

    val callback: VideoAdCallback? get() = adCallback

    /** The ad's controller side (an AdController), which click tracking reports to. */
    var listener: Any? = config.getAdController()?.adViewHolder
    var onEnd: ((closed: Boolean) -> Unit)? = null

    var player: VideoPlayer2? = null
    var videoPlayer: com.galsavik.jioads.videomodule.player.VideoPlayer? = null
    var popupPlayer: VideoPlayer2? = null
    var adRenderer: AdRenderer? = null
    var viewHolder: AdViewHolder? = null
    var popupWindow: PopupWindow? = null
    var transitioning = false
    var playbackState: c_2? = null
    var audioState: c_2 = c_2.k
    var adParams: AdMetaData.AdParams? = null
    var adData: VastAd? = null
    var vastClickInProgress = false
    var pendingPosition = -1
    var ended = false
    var adCountDownTimer: CountDownTimer? = null
    private var mediaUrl: String? = null
    private val requestTarget = RequestTarget()

    /** Whether the ad closes by itself at its end (auto close). */
    class PlaybackConfig(val enabled: Boolean)

    class RenderState(val ready: Boolean)

    /** Where a fetched companion image of the ad goes. */
    inner class RequestTarget {
        var image: Bitmap? = null
            set(value) {
                field = value
                (viewHolder?.overlay as? ImageView)?.setImageBitmap(value)
            }
    }

    fun logTag(): String = config.getAdSpotId() ?: ""

    fun getRequestTarget(): RequestTarget = requestTarget

    /** Plays [ad] from [url] in the container; the skip control shows after [skipSeconds] (none if negative). */
    fun play(ad: VastAd, url: String, skipSeconds: Int) {
        val context = container?.context ?: config.getContext() ?: return
        adData = ad
        adParams = ad.inLine?.creatives?.firstNotNullOfOrNull { it.linear?.adParams }
        mediaUrl = url
        val holder = buildViews(context)
        viewHolder = holder
        adRenderer = AdRenderer(config, AdRenderer.Layout(null), AdRenderer.Config(false), holder).also { r ->
            container?.let { r.attach(it) }
        }
        val surface = com.galsavik.jioads.videomodule.player.VideoPlayer(context)
        (holder.adView as ViewGroup).addView(surface.getView(), 0,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        surface.playerCallback = object : PlayerCallback {
            override fun onPrepared() {
                adCallback?.onAdPrepared(mediaUrl)
            }

            override fun onCompletion() {
                ended = true
                adCallback?.onAdEvent("complete", surface.width, surface.height, 100)
                updateOverlay(true)
                onEnd?.invoke(false)
            }

            override fun onError(message: String?) {
                adCallback?.onAdFailedCode(-1, message)
                onEnd?.invoke(false)
            }
        }
        videoPlayer = surface
        player = surface
        surface.setDataSource(url)
        surface.prepare()
        resumePlayback(false)
        DeferredCallbackTask(this, 0).run()
        if (skipSeconds >= 0) TimerStartAction(skipSeconds, 1, this).invoke()
    }

    private fun buildViews(context: Context): AdViewHolder {
        val root = FrameLayout(context)
        root.setBackgroundColor(Color.BLACK)
        val holder = AdViewHolder(root)
        fun control(text: String, gravity: Int, type: Int): TextView = TextView(context).also {
            it.text = text
            it.setTextColor(Color.WHITE)
            it.setBackgroundColor(Color.DKGRAY)
            it.isFocusable = true
            it.setOnClickListener(PlaybackClickListener(this, type))
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity))
        }
        holder.playButton = control("Play", Gravity.BOTTOM or Gravity.START, 0)
        holder.pauseButton = control("Pause", Gravity.BOTTOM or Gravity.START, 0)
        holder.playButton?.visibility = View.GONE
        control("Sound", Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 4)
        holder.expandButton = ImageView(context).also {
            it.setOnClickListener(PlaybackClickListener(this, 3))
            root.addView(it, FrameLayout.LayoutParams(48, 48, Gravity.TOP or Gravity.START))
        }
        holder.skipView = control("Skip", Gravity.BOTTOM or Gravity.END, 1).also { it.setOnClickListener { close(true) } }
        holder.skipView?.visibility = View.GONE
        holder.normalView = TextView(context).also {
            it.setTextColor(Color.WHITE)
            it.onFocusChangeListener = FocusChangeListener(holder, 0)
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        }
        holder.playButton?.onFocusChangeListener = FocusChangeListener(holder, 1)
        holder.overlay = ImageView(context).also {
            it.visibility = View.GONE
            it.setOnClickListener(PlaybackClickListener(this, 5))
            root.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        return holder
    }

    fun pausePlayback(byUser: Boolean) {
        if (player == null) {
            pendingState = JioPlayerState.PAUSED
            return
        }
        player?.pause()
        playbackState = null
        viewHolder?.pauseButton?.visibility = View.GONE
        viewHolder?.playButton?.visibility = View.VISIBLE
        if (byUser) adCallback?.onAdPaused(mediaUrl)
    }

    fun resumePlayback(byUser: Boolean) {
        player?.start()
        playbackState = c_2.e
        viewHolder?.playButton?.visibility = View.GONE
        viewHolder?.pauseButton?.visibility = View.VISIBLE
        if (byUser) adCallback?.onAdResumed(mediaUrl)
    }

    fun muteAudio(byUser: Boolean) {
        player?.setVolume(0)
        audioState = c_2.j
    }

    fun unmuteAudio(byUser: Boolean) {
        player?.setVolume(1)
        audioState = c_2.k
    }

    fun canAutoClose(): Boolean = ended

    fun playbackConfig(): PlaybackConfig = PlaybackConfig(true)

    fun getRenderState(): RenderState = RenderState(player != null && player?.getState() != JioPlayerState.ERROR)

    fun currentAdUrl(): String? = AdUtility.getClickConfig(adData)?.clickThrough

    fun adFormat(): String = "video"

    /** Shows (or hides) the end overlay with the ad's call to action. */
    fun updateOverlay(show: Boolean) {
        viewHolder?.overlay?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Plays the ad again from its start. */
    fun reload() {
        val url = mediaUrl ?: return
        ended = false
        updateOverlay(false)
        player?.setDataSource(url)
        player?.prepare()
        resumePlayback(false)
    }

    fun refreshLayout() {
        val renderer = adRenderer ?: return
        container?.let { renderer.attach(it) }
    }

    /** Moves the ad into a full-screen popup over the container's window. */
    fun expandPlayer() {
        if (popupWindow != null || transitioning) return
        val adView = viewHolder?.adView ?: return
        transitioning = true
        adRenderer?.detach()
        popupWindow = PopupWindow(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true).also {
            it.setOnDismissListener(PopupDismissListener(this))
        }
        popupPlayer = player
        container?.post(PopupShowRunnable(this, 0))
        container?.post(PopupShowRunnable(this, 1))
    }

    /** Stops the ad and takes it out of the container: the pod closes, or goes on to its next ad when [skipped]. */
    fun close(skipped: Boolean = false) {
        adCountDownTimer?.cancel()
        adCountDownTimer = null
        popupWindow?.dismiss()
        player?.stopPlayback()
        player?.release()
        player = null
        adRenderer?.detach()
        if (skipped) adCallback?.onAdSkipped(mediaUrl)
        onEnd?.invoke(!skipped)
    }

    companion object {
        /** Applies a state asked for before playback started. */
        @JvmStatic
        fun dispatchPending(player: VideoPlayer, state: JioPlayerState?) {
            if (state == JioPlayerState.PAUSED) player.pausePlayback(false)
            player.pendingState = null
        }
    }
}
