/*
 * Pairs an event name with its tracking URL; either may be null.
 */
package com.galsavik.jioads.instreamads.vastparser.model

data class TrackingEvent (
    val event: String?,
    val trackingUrl: String?
)
