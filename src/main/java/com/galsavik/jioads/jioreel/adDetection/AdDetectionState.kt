package com.galsavik.jioads.jioreel.adDetection

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.galsavik.jioads.adinterfaces.AdMetaData
import com.galsavik.jioads.iab.OmHelper
import com.galsavik.jioads.instreamads.vastparser.model.OmVerificationData
import com.galsavik.jioads.instreamads.vastparser.model.VastAd
import com.galsavik.jioads.jioreel.data.AdSegment
import com.galsavik.jioads.jioreel.data.AdSourceType
import com.galsavik.jioads.jioreel.data.JioReelAdMetaData
import com.galsavik.jioads.jioreel.data.StreamFormat
import com.galsavik.jioads.jioreel.data.StreamType
import com.galsavik.jioads.jioreel.listeners.JioReelListener
import com.galsavik.jioads.jioreel.ssai.SsaiController
import com.google.android.exoplayer2.Player
import java.text.SimpleDateFormat

/**
 * The state of one SSAI stream's ad detection (HLS), which [DetectionTask] polls every 500 ms on
 * [handler]: the player, the ads found in the stream (spliced segments and EXT-X-DATERANGE entries
 * with their VAST ads), which one plays, and the publisher's [listener]. Part of the SSAI stand-in
 * (see [SsaiController]): the entries are added by whoever reads the stream's playlist.
 */
class AdDetectionState(
    val context: Context,
    val listener: JioReelListener,
    val streamType: StreamType
) {
    var player: Player? = null
    var handler: Handler? = Handler(Looper.getMainLooper())
    var detectionStarted = false
    val timeFormat: String = TIME_FORMAT
    var timeOffset: Long = 0L
    var timeScale: Long = 0L
    var adSourceType: AdSourceType = AdSourceType.VAST_URL

    /** Spliced ad segments of a live stream. */
    val segments: MutableList<AdSegment> = ArrayList()

    /** EXT-X-DATERANGE attributes of the stream's ads, in play order, and the one at hand. */
    val hlsAds: MutableList<Map<String, String>> = ArrayList()
    var adIndex = 0
    var activeAdId: String = ""

    /** Wall-clock limits (ms) past which no ad counts as playing. */
    var startLimit: Long = Long.MAX_VALUE
    var endLimit: Long = Long.MAX_VALUE

    /** The VAST ads of the stream, their OM verifications by ad id, and the ads with companions. */
    var vastAds: List<VastAd?>? = null
    var verifications: HashMap<String, OmVerificationData>? = HashMap()
    val companionAdIds: MutableSet<String> = HashSet()

    var lastMediaStartMs = 0L
    var mediaAdId: String? = null
    var mediaStarted = false
    var currentAd: VastAd? = null
    var isOmEnabled = false
    var omHelper: OmHelper? = null

    /** The last state reported by [notifyAdState]: ad id, 1-based index, elapsed and duration (ms). */
    var stateAdId: String? = null
    var stateAdIndex = 0
    var stateElapsedMs = 0L
    var stateDurationMs = 0L
    var stateFormat: StreamFormat? = null

    private var task: DetectionTask? = null

    fun start() {
        if (task == null) {
            task = DetectionTask(this, listener)
            handler?.post(task!!)
        }
    }

    fun stop() {
        task?.let { handler?.removeCallbacks(it) }
        task = null
    }

    /** Segments are added as the playlist is read; nothing to reload here. */
    fun refreshSegments() {}

    /** VOD streams place their ads through the VMAP path, not through this poller. */
    fun processVod() {}

    @SuppressLint("SimpleDateFormat")
    fun computeAdEnd(startDate: String?, plannedDuration: String?): Long =
        SimpleDateFormat(timeFormat).parse(startDate!!)!!.time + parseDuration(plannedDuration)

    fun buildMetaData(
        adId: String?,
        adUrl: String? = null,
        duration: Long = 0L,
        adTitle: String? = null,
        isClickable: Boolean = false,
        adParams: AdMetaData.AdParams? = null,
        adIndex: Int = 1
    ): JioReelAdMetaData? {
        currentAd = vastAds?.firstOrNull { it?.adId == adId }
        return JioReelAdMetaData(adId, adUrl ?: SsaiController.instance?.vastEventListener?.getAdUrl(adId),
            duration, adTitle, isClickable, adParams, adIndex)
    }

    /** The ad of a session source is playing: its impressions are counted now. */
    fun loadSessionAds(adId: String?, index: Int, impressionUrls: List<String>?) {
        SsaiController.instance?.tracker?.triggerImpression(adId, null)
    }

    fun notifyAdState(currentTime: Long, endTime: Long, durationMs: Long, adId: String?, index: Int, format: StreamFormat) {
        stateAdId = adId
        stateAdIndex = index
        stateDurationMs = durationMs
        stateElapsedMs = (currentTime - (endTime - durationMs)).coerceIn(0L, durationMs)
        stateFormat = format
    }

    /** Past the limits: the ad at hand is over, and detection starts again from the first entry. */
    fun resetAdState() {
        if (activeAdId.isNotEmpty() || mediaAdId != null) Handler(Looper.getMainLooper()).post(AdEventTask(this, 3))
        activeAdId = ""
        adIndex = 0
    }

    companion object {
        /** The date-time form of EXT-X-DATERANGE START-DATE values (ISO 8601). */
        const val TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX"

        /** A PLANNED-DURATION in seconds ("30.000") in milliseconds; 0 when absent or unreadable. */
        @JvmStatic
        fun parseDuration(duration: String?): Long =
            ((duration?.trim()?.toDoubleOrNull() ?: 0.0) * 1000).toLong()
    }
}
