/*
 * Holds one extension's viewable impressions, links, type, fallback index and verification
 * entries, all nullable and mutable.
 */
package com.galsavik.jioads.instreamads.vastparser.model

data class Extension(
    var viewableImpressionList: MutableList<ViewableImpression>? = null,
    var deeplinkurl: String? = null,
    var brandurl: String? = null,
    var type: String? = null,
    var fallbackIndex: Int? = null,
    var omVerificationData: MutableList<OmVerificationData>? = null
)
