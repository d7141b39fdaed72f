package com.galsavik.jioads.controller

import android.content.Context
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.location.LocationTracker
import com.galsavik.jioads.util.AdPlacementUtils
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.utils.Constants

/**
 * Builds an ad request: the ad server's delivery URL (from the "jioads.server.url" setting), the
 * query parameters that describe the ad spot, the app, the stored location fix and the publisher's
 * metadata (each metadata key as "md_<key>"), and the request headers.
 */
class JioAdRequestGenerator(private val context: Context) {

    /**
     * first: the URL; second[0]: the query string, second[1]: the request headers. The parameters
     * are, in order: multi-ad request, request type, te, ad spot, metadata, language, package
     * name, ad type, lod, max duration, min duration, requested duration, slot size, hybrid
     * zone, local store, skip offset, (unused), programmatic.
     */
    fun getAdRequestData(
        isMultiAd: Boolean,
        requestType: String?,
        teValue: String?,
        adspotId: String?,
        metadata: Map<String, String>?,
        language: Any?,
        packageName: String?,
        adType: JioAdView.AD_TYPE?,
        lod: Any?,
        maxDuration: Any?,
        minDuration: Any?,
        requestedDuration: Any?,
        adSize: String?,
        hybridZone: Int?,
        localStore: String?,
        skipOffset: Any?,
        unused: Any?,
        isProgrammatic: Boolean
    ): Pair<String, Array<Any?>> {
        val params = LinkedHashMap<String?, Any?>()
        params["adspot"] = adspotId
        params["ac"] = adType?.name
        params["pkg"] = packageName
        params["ma"] = if (isMultiAd) 1 else 0
        if (!requestType.isNullOrEmpty()) params["rt"] = requestType
        if (!teValue.isNullOrEmpty()) params["te"] = teValue
        params["lang"] = language
        params["lod"] = lod
        params["pmxd"] = maxDuration
        params["pmnd"] = minDuration
        params["dur"] = requestedDuration
        params["sz"] = adSize
        params["apz"] = hybridZone
        if (!localStore.isNullOrEmpty()) params["ls"] = localStore
        params["skd"] = skipOffset
        if (isProgrammatic) params["pgm"] = 1
        AdPlacementUtils.placementOf(adspotId ?: "")?.let { params["pos"] = it[1] }
        params["nt"] = AdUtils.getConnectionType(context)
        AdUtils.getAdvertisingId(context)?.let { params["advid"] = it }
        FcapManager.storedCaps(context, adspotId)?.let { params["fcap"] = it }
        // The last location fix the SDK's LocationTracker stored (none before its first fix).
        val fix = LocationTracker(context).loadLocation()
        if (fix[3] as Long > 0) listOf("lat", "lon", "accu", "gts", "provider").forEachIndexed { i, key -> params[key] = fix[i] }
        metadata?.forEach { (key, value) -> params["md_$key"] = value }
        val headers = getRequestHeaders(adspotId, localStore, context, packageName, isProgrammatic)
        return Pair(Constants.serverUrl() + "/delivery", arrayOf(AdUtils.buildQueryString(params), headers))
    }

    /** The request headers: the user agent, what answers are accepted, and the ad spot. */
    fun getRequestHeaders(
        adspotId: String?,
        localStore: String?,
        context: Context,
        packageName: String?,
        isProgrammatic: Boolean
    ): Map<String?, String?> {
        val headers = LinkedHashMap<String?, String?>()
        AdUtils.getUserAgent(context)?.let { headers["User-Agent"] = it }
        headers["Accept"] = "application/json, text/html, application/xml"
        headers["X-Jio-Adspot"] = adspotId
        if (!packageName.isNullOrEmpty()) headers["X-Jio-Package"] = packageName
        return headers
    }
}
