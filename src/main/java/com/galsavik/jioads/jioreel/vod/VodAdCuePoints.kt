/*
 * Immutable holder for one ad break's start time, duration and ad count, all kept as nullable
 * strings.
 */
package com.galsavik.jioads.jioreel.vod

data class VodAdCuePoints(
    val startTime: String?,
    val adsBreakDuration: String?,
    val adBreakCount: String?
) {
    override fun toString(): String {
        return "VodAdCuePoints(startTime=$startTime, adsBreakDuration=$adsBreakDuration, adBreakCount=$adBreakCount)"
    }
}
