package com.galsavik.jioads.multiad.model

/**
 * The "config" of an ad spot in the master config or in a multi-ad response, field by field under
 * the keys the server sends (med, vr, te, ma, pod, podc, pmnd, pmxd, ...). The longer names the
 * controller reads (mediationJson, version, multiAdEnabled, podCount ...) are the same values.
 */
class MultiAdConfig(
    var med: String? = null,
    var vr: Int? = null,
    var te: Int? = null,
    var ma: Int? = null,
    var at: Int? = null,
    var rwin: Int? = null,
    var adrt: Int? = null,
    var mdt: Int? = null,
    var plr: Int? = null,
    var nwhit: Int? = null,
    var pod: Int? = null,
    var podc: Int? = null,
    var pmnd: Int? = null,
    var pmxd: Int? = null,
    var eac: Int? = null,
    var mat: Int? = null,
    var tms: Int? = null,
    var lna: Int? = null,
    var adseq: String? = null,
    var fre: Int? = null
) {
    /** The hybrid ad zone value sent as "apz"; the server's config does not carry it. */
    var apzValue: Int? = null

    /** 1 when the server's pmxd may stand in for the publisher's; not sent by the server. */
    var pmxdFlag: Int? = null

    /** The pod's ads that are kept for selection, as a JSON array text. */
    var cachedAds: String? = null

    /** VOD VMAP switch and count; not sent in the config. */
    var vodVmapEnabled: Int? = null
    var vodVmapCount: Int? = null

    var mediationJson: String?
        get() = med
        set(value) { med = value }
    var version: Int?
        get() = vr
        set(value) { vr = value }
    var multiAdEnabled: Int?
        get() = ma
        set(value) { ma = value }
    var podEnabled: Int?
        get() = pod
        set(value) { pod = value }
    var enabled: Int?
        get() = pod
        set(value) { pod = value }
    var podCount: Int?
        get() = podc
        set(value) { podc = value }
    var pmndValue: Int?
        get() = pmnd
        set(value) { pmnd = value }
    var pmxdValue: Int?
        get() = pmxd
        set(value) { pmxd = value }
    var expiryMinutes: Int?
        get() = tms
        set(value) { tms = value }
}
