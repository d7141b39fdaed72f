package com.galsavik.jioads.multiad.model

/**
 * The "config" of one ad in a campaign, under the server's keys: mdc media cache, fbk fallback,
 * vce, vd, skd skip offset, fmt content type, cid click id, adr, im/vim impressions, ao, inl,
 * wh size, strm streaming, oia, mim.
 */
class AdConfig(
    var mdc: String? = null,
    var fbk: String? = null,
    var vce: String? = null,
    var vd: String? = null,
    var skd: String? = null,
    var fmt: String? = null,
    var cid: String? = null,
    var adr: String? = null,
    var im: String? = null,
    var vim: String? = null,
    var ao: String? = null,
    var wh: String? = null,
    var inl: String? = null,
    var wt: String? = null,
    var strm: String? = null,
    var oia: String? = null,
    var mim: String? = null
) {
    var contentType: String?
        get() = fmt
        set(value) { fmt = value }
    var clickId: String?
        get() = cid
        set(value) { cid = value }
    var streamingFlag: String?
        get() = strm
        set(value) { strm = value }
}
