package com.galsavik.jioads.instream.audio

import android.media.AudioAttributes
import android.media.MediaPlayer
import com.galsavik.jioads.instream.audio.audiointerfaces.AudioPlayer
import com.galsavik.jioads.videomodule.player.callback.PlayerCallback

/** Plays an audio ad's media with the platform MediaPlayer. */
class AudioAdPlayer : AudioPlayer {
    private var mediaPlayer: MediaPlayer? = null
    private var source: String? = null
    private var callback: PlayerCallback? = null
    private var prepared = false

    override fun setSource(path: String?) {
        source = path
    }

    override fun setAudioUrl(url: String?) = setSource(url)

    override fun setPlayerCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    override fun prepare() {
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        player.setOnPreparedListener {
            prepared = true
            callback?.onPrepared()
        }
        player.setOnCompletionListener { callback?.onCompletion() }
        player.setOnErrorListener { _, what, extra ->
            callback?.onError("MediaPlayer error $what/$extra")
            true
        }
        try {
            player.setDataSource(source)
            player.prepareAsync()
        } catch (e: Exception) {
            callback?.onError(e.toString())
        }
    }

    override fun start() {
        if (prepared) mediaPlayer?.start()
    }

    override fun pause() {
        if (prepared && mediaPlayer?.isPlaying == true) mediaPlayer?.pause()
    }

    override fun resume() = start()

    override fun getCurrentPosition(): Int = if (prepared) mediaPlayer?.currentPosition ?: 0 else 0

    override fun getDuration(): Int = if (prepared) mediaPlayer?.duration ?: 0 else 0

    override fun isPlaying(): Boolean = prepared && mediaPlayer?.isPlaying == true

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
    }
}
