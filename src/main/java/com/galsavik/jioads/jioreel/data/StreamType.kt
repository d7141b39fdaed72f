package com.galsavik.jioads.jioreel.data

/** A live stream (ads found in its playlist as it plays) or a VOD stream (ads at cue points). */
enum class StreamType { LIVE, VOD }
