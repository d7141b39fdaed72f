package com.galsavik.jioads.jioreel.data

/**
 * An ad spliced into a live stream, from the playlist's ad markers: its wall-clock start and end
 * (ms), its duration (s) and the ad it carries. started/ended keep each event to one report.
 */
class AdSegment(
    val startTime: Long,
    val endTime: Long,
    val duration: Int,
    val trackingInfo: TrackingInfo?
) {
    var started: Boolean = false
    var ended: Boolean = false

    /** The ad of a segment: its id and its click-through URL. */
    class TrackingInfo(val adId: String?, val adUrl: String?)
}
