package com.galsavik.jioads.interstitial

/** What WebViewClickHandler.runOnMainThread does with its value: fire it as a click tracker. */
enum class MessageHelper {
    POST_EVENT_TRACK_CLICK
}
