package com.galsavik.jioads.videomodule

/** What the publisher's video ad callback is told of the ad that plays. */
data class VideoAdInfo(val adId: String?, val adTitle: String?, val durationMs: Long)
