package com.galsavik.jioads.tracker

/** The ad events whose tracking URLs the SDK fires. */
class JioEventTracker {
    enum class TrackingEvents {
        EVENT_IMPRESSION,
        EVENT_VIEWABLE_IMPRESSION,
        EVENT_CLICK,
        EVENT_START,
        EVENT_FIRST_QUARTILE,
        EVENT_MIDPOINT,
        EVENT_THIRD_QUARTILE,
        EVENT_COMPLETE,
        EVENT_PAUSE,
        EVENT_RESUME,
        EVENT_SKIP,
        EVENT_CLOSE,
        EVENT_MUTE,
        EVENT_UNMUTE
    }
}
