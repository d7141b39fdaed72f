/*
 * Pairs a deeplink with a fallback URL and their click trackers.
 */
package com.galsavik.jioads.instreamads.vastparser.model

data class CtaUrl(
    var deeplink: String? = null,
    var fallback: String? = null,
    var clickTrackers : MutableList<String>? = null
)
