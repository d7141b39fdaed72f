package com.galsavik.jioads.instreamads.vastparser.model

/**
 * One Ad of a VAST document: an InLine ad, or a Wrapper that points at another VAST document.
 * id, sequence and adType are the Ad element's attributes; key and offset its optional "key" and
 * "offset" attributes.
 */
class VastAd(
    var adId: String? = null,
    var sequence: String? = null,
    var adType: String? = null,
    var key: String? = null,
    var offset: String? = null,
    var inLine: InlineElement? = null,
    var wrapper: WrapperElement? = null
) {
    var inlineElement: InlineElement?
        get() = inLine
        set(value) { inLine = value }

    var id: String?
        get() = adId
        set(value) { adId = value }

    /** In a wrapper chain: the document this ad came from, and the chain's first wrapper ad. */
    var parentWrapperId: String? = null
    var firstLevelParent: String? = null
}
