/*
 * Collects one inline ad's system, title, error and impression URLs, creatives, extensions and
 * verification data; a null list means that part is absent.
 */
package com.galsavik.jioads.instreamads.vastparser.model

data class InlineElement(
    var adSystem: String? = null,
    var errorUrl: String? = null,
    var adTitle: String? = null,
    var description: String? = null,
    var adservingId: String? = null,
    var impressionUrl: MutableList<String>? = null,
    var creatives: MutableList<Creative>? = null,
    var extensions: MutableList<Extension>? = null,
    var omVerificationData: MutableList<OmVerificationData>? = null,
    var viewableImpression: ViewableImpression? = null,
    var isFallbackAd: Boolean = false
)
