package com.galsavik.jioads.instream.video

import android.os.CountDownTimer
import android.util.Log
import android.view.ViewGroup
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdConfig2
import com.galsavik.jioads.common.AdContainer
import com.galsavik.jioads.common.AdContainer2
import com.galsavik.jioads.controller.AdController
import com.galsavik.jioads.controller.ControllerMarker
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.instreamads.wrapper.WrapperErrorType
import com.galsavik.jioads.instreamads.wrapper.WrapperHandler
import com.galsavik.jioads.instreamads.wrapper.WrapperResponseListener
import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.utils.FileInfo
import com.galsavik.jioads.utils.MapCallback
import com.galsavik.jioads.utils.MediaCacheManager
import com.galsavik.jioads.videoAds.VideoAdController
import com.galsavik.jioads.videomodule.VideoPlayer
import parser.ResponseParser

/**
 * Plain stand-in for the SDK's instream video ad (the INSTREAM_VIDEO container the controller makes
 * for an ad view): the served VAST document is parsed into the tree's models (its wrapper ads
 * followed to the ads they lead to, WrapperHandler), and the ad is prepared when it holds ads with
 * a media file (cached in the app's files when the ad view caches media). Showing it plays them in order (an ad pod) with
 * the SDK's player UI in the ad view's container, firing each ad's impressions; a streaming pod
 * ends when its time is up, and a pod of no fixed length asks for more ads as it runs out.
 */
class InstreamVideo(
    private val parent: ViewGroup?,
    callback: ControllerMarker,
    val adConfig: AdConfig,
    viewHolder: AdConfig2
) : AdContainer {
    private val adCallback = callback as AdErrorListener

    /** The ad's controller side (an AdController). */
    val adController: Any? = viewHolder
    var headers: Map<String, String>? = null

    /** The pod's length in seconds (0: no limit). */
    var requiredAdDuration: Int = adConfig.getRequestedDuration() ?: 0
    var vastPodTimer: CountDownTimer? = null

    /** The ads of the pod that can be played, in play order, and the one at hand. */
    val ads = ArrayList<VastAd>()
    private var index = 0
    private var showing = false
    private var prepared = false
    private var pendingWrappers = 0

    /** Ad id -> the cached file of its media. */
    val cachedMedia = HashMap<String?, String>()
    private var container: AdContainer2? = null
    private var videoAdController: VideoAdController? = null
    private val fetcher = InstreamVideoInfiniteAdFetcher(this)

    override fun setParentContainer(container: AdContainer2) {
        this.container = container
    }

    override fun onAdDataUpdate(adResponse: String?, headers: Map<String, String>?) {
        this.headers = headers
        if (showing) {
            onResponseReceivedForInfiniteAdPod(HashMap(headers ?: emptyMap()), adResponse ?: "")
            return
        }
        ads.clear()
        index = 0
        prepared = false
        val model = parse(adResponse)
        ads.addAll(playable(model))
        cacheMedia(ads)
        val wrappers = model?.ads?.filter { it?.wrapper != null }.orEmpty()
        pendingWrappers = wrappers.size
        // A wrapper ad leads to more ads: its chain is followed, and what it resolves to joins the pod.
        // MultiTypeCallback hands a finished chain's collected ads to onWrapperError, and each way
        // the chain fails (network, parsing, loop, no ads) to onWrapperResolved.
        for (wrapper in wrappers) {
            WrapperHandler(adConfig, adController as AdController, wrapper!!, false, object : WrapperResponseListener {
                override fun onWrapperResolved(state: AdRequestState?, vastAd: VastAd?, wrapperInfo: WrapperErrorType?) {
                    wrapperDone(emptyList())
                }

                override fun onWrapperError(state: AdRequestState?) {
                    wrapperDone(playable(state))
                }
            }).start()
        }
        reportPrepared()
    }

    private fun wrapperDone(resolved: List<VastAd>) {
        ads.addAll(resolved)
        cacheMedia(resolved)
        pendingWrappers--
        reportPrepared()
    }

    /**
     * With media caching on for video (JioAdView.enableMediaCaching), the ads' media files are
     * downloaded into the app's files (MediaCacheManager) and played from there.
     */
    private fun cacheMedia(toCache: List<VastAd>) {
        val type = adConfig.getMediaType()
        if (type != JioAds.MediaType.VIDEO && type != JioAds.MediaType.ALL) return
        val urls = toCache.mapNotNull { ad ->
            val id = ad.adId
            val url = mediaUrl(ad)
            if (id != null && url != null) id to url else null
        }.toMap()
        if (urls.isEmpty()) return
        MediaCacheManager(adConfig.getContext(), urls, adConfig.getAdSpotId(), JioAds.MediaType.VIDEO, true, null, null,
            object : MapCallback {
                override fun onResult(result: Map<String, *>?) {
                    result?.forEach { (adId, info) ->
                        // a fresh download's path carries "#" and the cache key
                        val path = ((info as FileInfo?)?.fileData as String?)?.substringBefore('#')
                        if (path != null) cachedMedia[adId] = path
                    }
                }
            }, 20).startFetch()
    }

    /** The ad is prepared once it has an ad to play; with none, once no wrapper is left to follow. */
    private fun reportPrepared() {
        if (prepared) return
        if (ads.isNotEmpty()) {
            prepared = true
            adCallback.onAdDataReady()
        } else if (pendingWrappers <= 0) {
            prepared = true
            adCallback.onAdError(JioAdError.create(JioAdError.JioAdErrorType.ERROR_NOFILL), false, CdnLogPriority.LOW,
                "onAdDataUpdate", "InstreamVideo", "no playable ad in the VAST response", null)
        }
    }

    override fun onShowAdView() {
        showing = true
        VastPodTimerStarter(this).invoke()
        playNext()
    }

    private fun playNext() {
        val ad = ads.getOrNull(index)
        if (ad == null) {
            if (adConfig.getAdPodVariant() == JioAdView.AdPodVariant.INFINITE_AD_DURATION_WITH_LOOP && vastPodTimer != null) fetcher.fetchNext()
            else endPod(false)
            return
        }
        val player = VideoPlayer(adConfig, parent ?: container)
        player.onEnd = { closed ->
            adCallback.onAdMediaEnd()
            if (closed) endPod(true) else {
                // the ad that ended leaves the container before the next one plays
                player.adRenderer?.detach()
                prepareNextVideoAd()
            }
        }
        videoAdController = VideoAdController(player)
        ad.inLine?.impressionUrl?.forEach { url ->
            AdRequestClient(adConfig.getContext()).sendRequest(0, url.trim(), null, null, 10, null, false)
        }
        adCallback.onAdRender()
        adCallback.onAdMediaStart()
        val cached = cachedMedia[ad.adId]
        player.play(ad, if (cached != null) "file://" + cached else mediaUrl(ad)!!, adConfig.getSkipOffset() ?: skipOffsetSeconds(ad))
    }

    override fun prepareNextVideoAd() {
        index++
        playNext()
    }

    /** The answer to a request for more ads of a pod of no fixed length. */
    fun onResponseReceivedForInfiniteAdPod(headers: HashMap<String, String>, response: String) {
        val more = playable(parse(response))
        if (more.isEmpty()) {
            endPod(false)
            return
        }
        ads.addAll(more)
        if (videoAdController?.player?.player == null) playNext()
    }

    fun onErrorForInfiniteAdPod(jioAdError: JioAdError, isRetry: Boolean, priority: CdnLogPriority, methodName: String,
                                className: String, errorDescription: String) {
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.e("merc", "${adConfig.getAdSpotId()}: infinite ad pod error: $errorDescription")
        }
        adCallback.onAdError(jioAdError, isRetry, priority, methodName, className, errorDescription, null)
        endPod(false)
    }

    /** The streaming pod's time is up: what plays is closed and the pod ends. */
    fun onPodTimeUp() {
        vastPodTimer = null
        val player = videoAdController?.player
        if (player?.player != null) player.close() else endPod(false)
    }

    private fun endPod(closedByUser: Boolean) {
        if (!showing) return
        showing = false
        vastPodTimer?.cancel()
        vastPodTimer = null
        adCallback.onAdClosed(closedByUser, false)
    }

    override fun closeAd() {
        videoAdController?.player?.close() ?: endPod(true)
    }

    override fun pauseAd() {
        videoAdController?.player?.pausePlayback(false)
    }

    override fun resumeAd() {
        videoAdController?.player?.resumePlayback(false)
    }

    override fun onDestroy() {
        vastPodTimer?.cancel()
        vastPodTimer = null
        showing = false
        videoAdController?.player?.let {
            it.onEnd = null
            it.close()
        }
        videoAdController = null
        container?.release()
    }

    private fun parse(response: String?): AdRequestState? = try {
        ResponseParser().parse(response)
    } catch (e: Exception) {
        null
    }

    private fun playable(model: AdRequestState?): List<VastAd> =
        model?.ads.orEmpty().filterNotNull().filter { mediaUrl(it) != null }
            .sortedBy { it.sequence?.toIntOrNull() ?: Int.MAX_VALUE }

    private fun mediaUrl(ad: VastAd): String? = ad.inLine?.creatives?.firstNotNullOfOrNull { creative ->
        creative.linear?.mediaFiles?.firstNotNullOfOrNull { it.url?.trim()?.takeIf { url -> url.isNotEmpty() } }
    }

    /** The Linear's skipoffset ("HH:MM:SS[.mmm]") in seconds; -1 when the ad cannot be skipped. */
    private fun skipOffsetSeconds(ad: VastAd): Int {
        val offset = ad.inLine?.creatives?.firstNotNullOfOrNull { it.linear?.skipoffset } ?: return -1
        val parts = offset.substringBefore('.').split(':').mapNotNull { it.trim().toIntOrNull() }
        return if (parts.size == 3) parts[0] * 3600 + parts[1] * 60 + parts[2] else -1
    }
}
