package com.galsavik.jioads.videomodule.player

import android.content.Context
import android.view.View
import com.galsavik.jioads.instream.video.InstreamRefFunction
import com.galsavik.jioads.videomodule.player.callback.PlayerCallback
import com.galsavik.jioads.videomodule.player.state.JioPlayerState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoSize

/**
 * The SDK's video player over ExoPlayer: plays a URL or a playlist on an [AdSurfaceView] that it
 * sizes to the video ([onMeasure], through InstreamRefFunction 3). [width] and [height] are the
 * video's size once known.
 */
class VideoPlayer(val context: Context) : VideoPlayer2 {
    val surfaceView = AdSurfaceView(context)
    var width = 0
    var height = 0
    var isFullscreen = false

    /** Whether this player is the one the ad plays in (the inline one, not the expanded popup). */
    var active = true
    var playerCallback: PlayerCallback? = null

    private var exoPlayer: ExoPlayer? = null
    private var urls: List<String> = emptyList()
    private var state = JioPlayerState.IDLE
    private var volume: Int? = 1

    private fun player(): ExoPlayer = exoPlayer ?: ExoPlayer.Builder(context).build().also {
        it.setVideoSurfaceView(surfaceView)
        it.volume = (volume ?: 0).toFloat()
        it.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                width = videoSize.width
                height = videoSize.height
                surfaceView.requestLayout()
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_READY && state == JioPlayerState.PREPARING) {
                    state = JioPlayerState.PREPARED
                    playerCallback?.onPrepared()
                } else if (playbackState == Player.STATE_ENDED) {
                    state = JioPlayerState.COMPLETED
                    playerCallback?.onCompletion()
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                state = JioPlayerState.ERROR
                playerCallback?.onError(error.message)
            }
        })
        exoPlayer = it
    }

    /** Sizes the surface for the measure specs its parent gives (see InstreamRefFunction). */
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        InstreamRefFunction(this, 3).invoke(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setDataSource(url: String?) = setPlaylist(listOfNotNull(url))

    override fun setPlaylist(urls: List<String>?) {
        this.urls = urls ?: emptyList()
        player().setMediaItems(this.urls.map { MediaItem.fromUri(it) })
    }

    override fun loadItems(urls: ArrayList<String>?, playWhenReady: Boolean) {
        setPlaylist(urls)
        prepare()
        player().playWhenReady = playWhenReady
    }

    override fun prepare() {
        state = JioPlayerState.PREPARING
        player().prepare()
    }

    override fun start() {
        player().play()
        state = JioPlayerState.PLAYING
    }

    override fun pause() {
        exoPlayer?.pause()
        state = JioPlayerState.PAUSED
    }

    override fun stopPlayback() {
        exoPlayer?.stop()
        state = JioPlayerState.IDLE
    }

    override fun release() {
        exoPlayer?.release()
        exoPlayer = null
        state = JioPlayerState.IDLE
    }

    override fun getState(): JioPlayerState = state

    override fun getSourceUrl(): String? = urls.getOrNull(exoPlayer?.currentMediaItemIndex ?: 0)

    override fun mute() = setMuted(true)

    override fun setMuted(muted: Boolean) = setVolume(if (muted) 0 else 1)

    override fun getVolume(): Int? = volume

    override fun setVolume(value: Int?) {
        volume = value
        exoPlayer?.volume = (value ?: 0).toFloat()
    }

    override fun getCurrentPosition(): Int = (exoPlayer?.currentPosition ?: 0L).toInt()

    override fun getDuration(): Int = exoPlayer?.duration?.takeIf { it > 0 }?.toInt() ?: 0

    override fun isPlaying(): Boolean = exoPlayer?.isPlaying == true

    override fun getView(): View = surfaceView
}
