package com.galsavik.jioads.instreamads.vastparser.model

/**
 * A VAST Wrapper: where the next VAST document is (VASTAdTagURI) and the impressions, error URL
 * and creative tracking that count for the wrapped ad as well.
 */
data class WrapperElement(
    var adSystem: String? = null,
    var vastAdTagUri: String? = null,
    var errorUrl: String? = null,
    var impressionUrl: MutableList<String>? = null,
    var creatives: MutableList<Creative>? = null,
    var extensions: MutableList<Extension>? = null,
    var followAdditionalWrappers: Boolean = true,
    var allowMultipleAds: Boolean = false
) {
    var adTagUri: String?
        get() = vastAdTagUri
        set(value) { vastAdTagUri = value }
}
