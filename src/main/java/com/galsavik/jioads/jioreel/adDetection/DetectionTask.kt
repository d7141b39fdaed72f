/*
 * Polls playback about every 500 ms to detect server-inserted ads and report their start, change
 * and end to listeners and trackers. For live streams, each run first matches the player's
 * wall-clock time against the detector's segment list, then separately walks the HLS ad list one
 * entry at a time by adIndex. VOD streams are handed to processVod. All progress is kept in the
 * shared AdDetectionState: segment started/ended flags, activeAdId, adIndex and mediaAdId. That is
 * why repeated runs fire each event once rather than on every poll.
 */
package com.galsavik.jioads.jioreel.adDetection

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galsavik.jioads.adinterfaces.AdMetaData
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogInfo
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.jioreel.data.AdSegment
import com.galsavik.jioads.jioreel.data.AdSourceType
import com.galsavik.jioads.jioreel.data.JioReelAdMetaData
import com.galsavik.jioads.jioreel.data.StreamFormat
import com.galsavik.jioads.jioreel.data.StreamType
import com.galsavik.jioads.jioreel.listeners.JioReelListener
import com.galsavik.jioads.jioreel.ssai.SsaiController
import com.galsavik.jioads.jioreel.util.PlayerCurrentTime
import com.galsavik.jioads.util.AdUtils
import java.text.SimpleDateFormat
import java.util.Date

internal class DetectionTask(
    private val detector: AdDetectionState,
    private val listener: JioReelListener
) : Runnable {

    override fun run() {
        // Set at the start of every run, before any step below that can throw outside the try
        // blocks.
        detector.detectionStarted = true
        // Without a player, the listener gets onAdDetection(true) on every run, and detection
        // still goes on with a null player passed to the time lookup.
        if (detector.player == null) {
            listener.onAdDetection(true)
        }

        val streamType = detector.streamType
        when (streamType) {
            StreamType.LIVE -> {
                detector.refreshSegments()
                val adSegments = detector.segments
                val context = detector.context
                val timeFormat = detector.timeFormat
                // Elemental detection needs the controller instance, because its seekable value is
                // read with a non-null assertion below.
                if (adSegments.isNotEmpty() && SsaiController.instance != null) {
                    // Elemental detection
                    try {
                        // Combines the player position with seekable, timeOffset and timeScale
                        // into a date string in timeFormat. A null result skips this block for
                        // this run.
                        val playerCurrentTime = PlayerCurrentTime().getPlayerCurrentTime(
                            detector.player,
                            SsaiController.instance?.seekable!!,
                            detector.timeOffset,
                            detector.timeScale
                        )
                        if (playerCurrentTime != null) {
                            // The formatter is rebuilt from timeFormat on each run. A parse
                            // failure lands in the catch below and is logged rather than stopping
                            // the polling.
                            @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat(timeFormat)
                            val date: Date = dateFormat.parse(playerCurrentTime)
                            val currentTime = date.time
                            // Only the first segment that covers the current time (or its start window) is handled
                            val segment: AdSegment? = adSegments.firstOrNull {
                                currentTime >= it.startTime &&
                                    (currentTime <= it.endTime || currentTime <= it.startTime + 1100)
                            }
                            if (segment != null) {
                                val startTime = segment.startTime
                                val trackingInfo = segment.trackingInfo
                                val segmentListener = detector.listener
                                // Start can only fire within 1100 ms after startTime. A segment
                                // first seen later than that never gets a start callback. Because
                                // the end check needs started, it then gets no end callback
                                // either, and it stays in the list.
                                if (currentTime >= startTime && currentTime <= startTime + 1100) {
                                    // With a 500 ms poll, two or three runs fall inside the start
                                    // window. This flag makes onAdMediaStart fire only on the
                                    // first of them.
                                    if (!segment.started) {
                                        segment.started = true
                                        val jioReelAdMetaData: JioReelAdMetaData? = detector.buildMetaData(
                                            trackingInfo!!.adId,
                                            trackingInfo.adUrl,
                                            segment.duration.toLong()
                                        )
                                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                                            Log.d("merc", "SDK onAdMediaStart $jioReelAdMetaData")
                                        }
                                        // Remembers the start time in ms of the segment whose
                                        // media start was just reported.
                                        detector.lastMediaStartMs = startTime
                                        detector.mediaAdId = jioReelAdMetaData?.adId
                                        // The listener is called directly on the current thread
                                        // here, unlike the HLS path, which posts to the main
                                        // looper.
                                        segmentListener.onAdMediaStart(jioReelAdMetaData)
                                        SsaiController.instance?.tracker?.triggerImpression(trackingInfo.adId, trackingInfo.adUrl)
                                    }
                                }
                                val endTime = segment.endTime
                                // End fires in the last 1100 ms before endTime, once per started
                                // segment. Example: end 40,000 fires on a poll at 39,200.
                                if (currentTime >= endTime - 1100 && currentTime <= endTime && !segment.ended && segment.started) {
                                    segment.ended = true
                                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                                        Log.d("merc", "SDK onAdMediaEnd")
                                    }
                                    detector.mediaAdId = null
                                    segmentListener.onAdMediaEnd()
                                    SsaiController.instance?.tracker?.triggerCompleted(trackingInfo!!.adId, trackingInfo.adUrl)
                                    // Removing the finished segment keeps it out of later
                                    // firstOrNull matches in this shared list.
                                    adSegments.remove(segment)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        "Error in elemental detection ${e.localizedMessage}".let {
                            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                                Log.e("merc", it, e)
                            }
                        }
                        // The CDN log includes a CdnLogInfo only while the controller instance
                        // exists.
                        AdUtils.sendCdnLog(
                            detector.context, "",
                            CdnLogPriority.HIGH, JioAdError.JioAdErrorType.SPOT_AD.errorTitle,
                            "Exception while performing detection for elemental",
                            if (SsaiController.instance != null) CdnLogInfo() else null,
                            "HLSAdDetector-performDetectionForElemental",
                            false,
                            context.packageName,
                            JioAdError.JioAdErrorType.SPOT_AD.errorCode
                        )
                    }
                }

                // Only the ad at adIndex is examined. Once adIndex reaches the list size, this
                // whole block is skipped.
                if (detector.adIndex < detector.hlsAds.size) {
                    if (SsaiController.instance != null) {
                        try {
                            val playerCurrentTime = PlayerCurrentTime().getPlayerCurrentTime(
                                detector.player,
                                SsaiController.instance?.seekable!!,
                                detector.timeOffset,
                                detector.timeScale
                            )
                            // Both limits must be positive, and every branch below compares the
                            // current time against them.
                            if (playerCurrentTime != null && detector.startLimit > 0 && detector.endLimit > 0) {
                                @SuppressLint("SimpleDateFormat") val dateFormat = SimpleDateFormat(timeFormat)
                                var date: Date = dateFormat.parse(playerCurrentTime)
                                val currentTime = date.time
                                // Each HLS ad entry is a map of attribute names to strings.
                                // START-DATE is parsed with the same format as the player time.
                                val startTimeStr = detector.hlsAds[detector.adIndex]["START-DATE"]
                                date = dateFormat.parse(startTimeStr)
                                val startTime = date.time
                                val durationStr = detector.hlsAds[detector.adIndex]["PLANNED-DURATION"]
                                // The end time is derived from START-DATE plus PLANNED-DURATION.
                                val endTime = detector.computeAdEnd(startTimeStr, durationStr)

                                // This branch covers being inside the current ad: time in [start,
                                // end) and below both limits.
                                if (currentTime >= startTime && currentTime < endTime && currentTime < detector.startLimit && currentTime < detector.endLimit) {
                                    // A different X-AD-ID means this is the first poll inside this
                                    // ad. The same id means the ad is ongoing, and the else branch
                                    // only refreshes state.
                                    if (detector.activeAdId != detector.hlsAds[detector.adIndex]["X-AD-ID"]) {
                                        detector.activeAdId = detector.hlsAds[detector.adIndex]["X-AD-ID"]!!
                                        val vastAd = detector.vastAds?.firstOrNull { it?.adId == detector.activeAdId }
                                        val adTitle = vastAd?.inlineElement?.adTitle
                                        var adParams: AdMetaData.AdParams? = null
                                        // If several creatives carry ad params, the last one wins.
                                        vastAd?.inlineElement?.creatives?.forEach { creative ->
                                            creative.linear?.adParams?.let {
                                                adParams = it
                                            }
                                        }
                                        // For session-URL sources, ads for this id are loaded with
                                        // the 1-based position and the VAST impression URL.
                                        if(detector.adSourceType == AdSourceType.SESSION_URL){
                                            detector.loadSessionAds(detector.activeAdId, detector.adIndex+1, vastAd?.inlineElement?.impressionUrl)
                                        }
                                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                                            Log.d(
                                                "merc",
                                                "PLANNED-DURATION: " + AdDetectionState.parseDuration(
                                                    durationStr
                                                ) / 1000 + " adTitle  : " + adTitle
                                            )
                                        }
                                        // notifyAdState is called on every poll in every branch,
                                        // always with the 1-based index and the HLS format.
                                        detector.notifyAdState(
                                            currentTime,
                                            endTime,
                                            AdDetectionState.parseDuration(durationStr),
                                            detector.activeAdId,
                                            detector.adIndex + 1,
                                            StreamFormat.HLS
                                        )
                                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                                            Log.d(
                                                "merc",
                                                "Ad:" + detector.adIndex + " Started with adId " + detector.activeAdId + " and adTitle " + adTitle
                                            )
                                        }

                                        // The duration passed here is the parseDuration result
                                        // divided by 1000. isClickable is true only when the VAST
                                        // listener returns a non-empty URL for this id.
                                        val jioReelAdMetaData: JioReelAdMetaData?
                                        jioReelAdMetaData = detector.buildMetaData(
                                            detector.activeAdId,
                                            duration = AdDetectionState.parseDuration(durationStr) / 1000,
                                            adTitle = adTitle,
                                            isClickable = SsaiController.instance?.vastEventListener?.getAdUrl(detector.activeAdId)
                                                .isNullOrEmpty().not(),
                                            adParams = adParams,
                                            adIndex = detector.adIndex+1
                                        )
                                        // Event type 1 makes MediaEventTask call onAdMediaStart
                                        // for the first ad. Type 2 calls onAdChange for every
                                        // later ad.
                                        if (detector.adIndex == 0) {
                                            Handler(Looper.getMainLooper()).post(
                                                MediaEventTask(
                                                    jioReelAdMetaData,
                                                    detector,
                                                    1
                                                )
                                            )
                                        } else {
                                            Handler(Looper.getMainLooper()).post(
                                                MediaEventTask(
                                                    jioReelAdMetaData,
                                                    detector,
                                                    2
                                                )
                                            )
                                        }
                                    } else {
                                        detector.notifyAdState(
                                            currentTime,
                                            endTime,
                                            AdDetectionState.parseDuration(durationStr),
                                            detector.activeAdId,
                                            detector.adIndex + 1,
                                            StreamFormat.HLS
                                        )
                                    }
                                } else if (currentTime >= endTime && detector.activeAdId.isNotEmpty()) {
                                    // Reached once playback passes endTime while an ad is still
                                    // marked active.
                                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                                        Log.d(
                                            "merc",
                                            "Ad:" + detector.adIndex + " ended with adId " + detector.activeAdId
                                        )
                                    }
                                    detector.notifyAdState(
                                        currentTime,
                                        endTime,
                                        AdDetectionState.parseDuration(durationStr),
                                        detector.activeAdId,
                                        detector.adIndex + 1,
                                        StreamFormat.HLS
                                    )
                                    // Clearing the id lets the next ad count as new. adIndex only
                                    // advances if another ad exists, so after the last ad this
                                    // branch is not entered again.
                                    detector.activeAdId = ""
                                    val nextIndex = detector.adIndex + 1
                                    if (nextIndex < detector.hlsAds.size) {
                                        detector.adIndex = nextIndex
                                    }

                                    // Still inside the limits with no further ad means AdEventTask
                                    // type 2 is posted to the main looper. Past a limit, all ad
                                    // state is reset instead.
                                    if(currentTime < detector.startLimit && currentTime < detector.endLimit){
                                        if (nextIndex >= detector.hlsAds.size) {
                                            Handler(Looper.getMainLooper()).post(AdEventTask(detector,2))
                                        }
                                    }else{
                                        detector.resetAdState()
                                    }
                                } else if(currentTime >= detector.startLimit || currentTime >= detector.endLimit){
                                    detector.notifyAdState(
                                        currentTime,
                                        endTime,
                                        AdDetectionState.parseDuration(durationStr),
                                        detector.activeAdId,
                                        detector.adIndex + 1,
                                        StreamFormat.HLS
                                    )
                                    detector.resetAdState()
                                }
                            }
                        } catch (e: Exception) {
                            "Error in detectAD ${e.localizedMessage}".let {
                                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                                    Log.e("merc", it, e)
                                }
                            }
                            AdUtils.sendCdnLog(
                                detector.context, "",
                                CdnLogPriority.HIGH, JioAdError.JioAdErrorType.SPOT_AD.errorTitle,
                                "Exception while detectAd",
                                if (SsaiController.instance != null) CdnLogInfo() else null,
                                "HLSAdDetector-detectAd",
                                false,
                                context.packageName,
                                JioAdError.JioAdErrorType.SPOT_AD.errorCode
                            )
                        }
                    }
                }
            }

            StreamType.VOD -> {
                detector.processVod()
            }

            else -> {}
        }

        // Reschedules itself after every run. With no handler set, polling stops after this run.
        detector.handler?.postDelayed(this, 500L)
    }
}
