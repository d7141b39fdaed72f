/*
 * Holds one non-null click tracking URL, compared by value.
 */
package com.galsavik.jioads.instreamads.vastparser.model

data class ClickTracking(
    val trackingUrl: String
)
