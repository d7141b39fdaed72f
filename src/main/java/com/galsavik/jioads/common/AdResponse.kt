package com.galsavik.jioads.common

import com.galsavik.jioads.multiad.model.Asi
import config.AdLoadDetails

/**
 * What the controller knows of an ad spot's configuration: the app-level details and the spot's
 * entry of the master config ([asi], with its backup campaigns and ad-opportunity URLs), a
 * fallback entry, and the parsed multi-ad response of the spot ([multiAd]). The controller reads
 * these under several names (adSlot and primaryAsi for asi, secondaryAsi for fallbackAsi, multiad
 * and multiAdData for multiAd).
 */
class AdResponse(
    var adLoadDetails: AdLoadDetails?,
    var asi: Asi?,
    var fallbackAsi: Asi?
) {
    var multiAd: Asi? = null

    /** The raw app-level config JSON of the master config (its "csl"/"sev" switch CDN error logs). */
    var detailedState: String? = null

    /** csl, ls, ae and loc of the master config's app-level details, sent back as request headers. */
    val locationDetails: LocationDetails?
        get() = adLoadDetails?.let { LocationDetails(it.csl, it.ls, it.ae, it.loc) }

    var adSlot: Asi?
        get() = asi
        set(value) { asi = value }
    var primaryAsi: Asi?
        get() = asi
        set(value) { asi = value }
    var secondaryAsi: Asi?
        get() = fallbackAsi
        set(value) { fallbackAsi = value }
    var multiad: Asi?
        get() = multiAd
        set(value) { multiAd = value }
    var multiAdData: Asi?
        get() = multiAd
        set(value) { multiAd = value }
    var multiAdResponse: Asi?
        get() = multiAd
        set(value) { multiAd = value }

    data class LocationDetails(
        val first: String?,
        val second: String?,
        val third: String?,
        val fourth: String?
    )
}
