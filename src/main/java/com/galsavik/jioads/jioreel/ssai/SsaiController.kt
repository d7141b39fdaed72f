package com.galsavik.jioads.jioreel.ssai

import android.content.Context
import com.galsavik.jioads.jioreel.adDetection.AdDetectionState
import com.galsavik.jioads.jioreel.data.StreamType
import com.galsavik.jioads.jioreel.listeners.JioReelListener
import com.galsavik.jioads.jioreel.tracker.SsaiEventTracker
import com.galsavik.jioads.jioreel.vast.VastEventListener
import com.google.android.exoplayer2.Player

/**
 * Plain stand-in for the SDK's server-side ad insertion (JioReel SSAI) controller, which the app
 * never starts: it holds what the SSAI detection path reads (the current instance, the
 * publisher's listener, whether the stream is seekable, the VAST events of the stream's ads and
 * their tracker) and starts a detection over a player. Reading stream manifests and session
 * metadata is not part of it.
 */
class SsaiController(
    val context: Context,
    val listener: JioReelListener,
    val adUnitId: String?
) {
    /** Whether the stream has a seekable (DVR) window. */
    var seekable: Boolean? = false
    val vastEventListener: VastEventListener? = VastEventListener()
    val tracker: SsaiEventTracker? = SsaiEventTracker(vastEventListener!!)
    val sdkVersion: String = SDK_VERSION
    var detector: AdDetectionState? = null
        private set

    init {
        instance = this
    }

    /** The tracking key the ad's tracking URLs carry: the ad unit of the stream. */
    fun getDomainKey(adId: String?): String? = adUnitId

    /** Starts polling [player] for the stream's ads; a running detection is stopped first. */
    fun startDetection(streamType: StreamType, player: Player?): AdDetectionState {
        detector?.stop()
        val state = AdDetectionState(context, listener, streamType)
        state.player = player
        detector = state
        state.start()
        return state
    }

    fun release() {
        detector?.stop()
        detector = null
        if (instance === this) instance = null
    }

    companion object {
        const val SDK_VERSION = "1.0"

        /** The controller of the stream being played, if any. */
        @JvmStatic
        var instance: SsaiController? = null
    }
}
