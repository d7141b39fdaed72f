package com.galsavik.jioads.instreamads.vastparser.model

/** The VideoClicks of a Linear: where a click leads and the URLs that count it. */
data class VideoClick(
    var clickThrough: String? = null,
    var clickTracking: MutableList<ClickTracking>? = null,
    var customClick: MutableList<String>? = null
)
