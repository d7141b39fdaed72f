package com.galsavik.jioads.adinterfaces

/** An event of an ad break or of playback, as VMAP and instream listeners receive it. */
class JioAdEvent(val adEventType: AdEventType) {
    enum class AdEventType {
        AD_BREAK_STARTED,
        AD_BREAK_ENDED,
        ALL_ADS_COMPLETED,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        STARTED,
        COMPLETED,
        PAUSED,
        RESUMED,
        SKIPPED,
        CLICKED
    }
}
