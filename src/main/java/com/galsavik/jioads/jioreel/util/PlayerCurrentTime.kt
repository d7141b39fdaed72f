package com.galsavik.jioads.jioreel.util

import com.galsavik.jioads.jioreel.adDetection.AdDetectionState
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The wall-clock time a live stream's player is at, as the text the ad markers use
 * ([AdDetectionState.TIME_FORMAT], UTC): the live window's start plus the playback position.
 * A seekable (DVR) stream plays at its position inside the window; one that is not seekable plays
 * at the live edge, the window's end. [timeOffset] in units of [timeScale] per second (a DASH
 * presentation time offset) is added; a timeScale of 0 or less takes timeOffset as milliseconds.
 */
class PlayerCurrentTime {
    fun getPlayerCurrentTime(player: Player?, seekable: Boolean, timeOffset: Long, timeScale: Long): String? {
        if (player == null) return null
        val timeline = player.currentTimeline
        if (timeline.isEmpty) return null
        val window = timeline.getWindow(player.currentMediaItemIndex, Timeline.Window())
        if (window.windowStartTimeMs == C.TIME_UNSET) return null
        val position = if (seekable || window.durationMs == C.TIME_UNSET) player.currentPosition else window.durationMs
        val offsetMs = if (timeScale > 0) timeOffset * 1000L / timeScale else timeOffset
        val format = SimpleDateFormat(AdDetectionState.TIME_FORMAT, Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        return format.format(Date(window.windowStartTimeMs + position + offsetMs))
    }
}
