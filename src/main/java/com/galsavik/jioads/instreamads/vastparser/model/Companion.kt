/*
 * Groups one companion item's resources, size, identifiers, click data and tracking events; every
 * field is mutable and null by default.
 */
package com.galsavik.jioads.instreamads.vastparser.model

import org.json.JSONObject

data class Companion(
    var staticResourceURL: String? = null,
    var hTMLResource: String? = null,
    var iframeResource: String? = null,
    var height: String? = null,
    var width: String? = null,
    var id: String? = null,
    var adSlotID: String? = null,
    var companionClickThrough: String? = null,
    var companionClickTracking: MutableList<String>? = null,
    var trackingEvents: MutableList<TrackingEvent>? = null,
    var adParameters : JSONObject? = null
)
