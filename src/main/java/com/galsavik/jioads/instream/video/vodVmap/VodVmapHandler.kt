package com.galsavik.jioads.instream.video.vodVmap

import android.media.MediaPlayer
import com.galsavik.jioads.adinterfaces.JioAdEvent
import com.galsavik.jioads.adinterfaces.JioVmapAdsLoader
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.controller.AdController
import com.galsavik.jioads.controller.ControllerMarker
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.instreamads.vmapParser.model.AdSource
import com.galsavik.jioads.instreamads.vmapParser.model.VmapModel
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.network.NetworkTaskListener
import parser.ResponseParser

/**
 * The ad breaks of a VOD VMAP, as a plain stand-in for the SDK's VMAP player: a break is prepared
 * by fetching and parsing the VAST documents of its ad sources, and the publisher's VMAP listener
 * hears when the content must pause for it (and resume when the break has nothing to play or is
 * closed). Playing the break's ads needs the SDK's instream video player, which is not in the build.
 */
class VodVmapHandler(
    val adContext: AdConfig,
    val errorReporter: ControllerMarker,
    val adViewHolder: AdController,
    val vmapListener: JioVmapAdsLoader.JioVmapListener?,
    val vmap: VmapModel?,
    val adMetadata: Map<String, String>?,
    val duration: Int,
    val adPlayerView: String?,
    val appInfo: String?,
    val deviceInfo: String?
) {
    var autoPlay: Boolean = false
    var isResponseParsed: Boolean = false

    /** The player of the break's ads while one plays. */
    var videoPlayer: MediaPlayer? = null

    /** The time offset of the break being played ("start", "end" or a time). */
    var breakPosition: String? = null

    val initialAdBreakState: Int = 0
    var activeAdBreakState: Int = 0

    /** The VAST documents of the current break, parsed, in the order of its sources. */
    val vastResponses = ArrayList<AdRequestState>()

    /** The ad sources of the break being prepared; fetches of an earlier break are ignored. */
    private var currentSources: List<AdSource>? = null

    /** Whether the break at hand is over (closed, or nothing to play). */
    var isAdBreakClosed: Boolean = false
        private set

    /** Ends the break at hand: its player is released and the content resumes. */
    fun closeAdBreak() {
        if (isAdBreakClosed) return
        isAdBreakClosed = true
        videoPlayer?.release()
        videoPlayer = null
        vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.CONTENT_RESUME_REQUESTED), breakPosition)
    }

    fun prepareAdBreak(position: String, index: Int, adSources: List<AdSource>?) {
        breakPosition = position
        activeAdBreakState = index
        isAdBreakClosed = false
        vastResponses.clear()
        val sources = adSources?.filter { it.vastUrl.isNotBlank() } ?: emptyList()
        currentSources = sources
        if (sources.isEmpty()) {
            closeAdBreak()
            return
        }
        fetch(sources, 0)
    }

    private fun fetch(sources: List<AdSource>, next: Int) {
        if (next >= sources.size) {
            isResponseParsed = true
            if (vastResponses.any { it.ads.isNotEmpty() }) {
                vmapListener?.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.CONTENT_PAUSE_REQUESTED), breakPosition)
            } else closeAdBreak()
            return
        }
        AdRequestClient(adContext.getContext()).sendRequest(0, sources[next].vastUrl.trim(), null, null, 10,
            object : NetworkTaskListener {
                override fun onSuccess(response: String?, headers: Map<String, String>?) {
                    if (sources !== currentSources) return
                    try {
                        if (!response.isNullOrEmpty()) vastResponses.add(ResponseParser().parse(response))
                    } catch (e: Exception) {
                        // an unreadable VAST document adds nothing to the break
                    }
                    fetch(sources, next + 1)
                }

                override fun onError(responseCode: Int, error: Any?, headers: Map<String, String>?) {
                    if (sources !== currentSources) return
                    fetch(sources, next + 1)
                }
            }, false)
    }
}
