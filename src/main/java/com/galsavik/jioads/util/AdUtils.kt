package com.galsavik.jioads.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Rect
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import androidx.core.content.ContextCompat
import android.app.Activity
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.LoggingNetworkListener
import com.galsavik.jioads.cdnlogging.CdnLogInfo
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.utils.Constants
import org.json.JSONObject
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The ads SDK's small helpers: query strings and URL macros, error text, device and connection
 * facts, permission and visibility checks, and how an error title counts for ad-opportunity
 * reporting.
 */
object AdUtils {

    // ---- query strings and URL templates -----------------------------------------------------

    /** "a=1&b=2" from the map, keys and values URL-encoded; null values are left out. */
    @JvmStatic
    fun buildQueryString(queryParams: Map<String?, Any?>): String =
        queryParams.entries
            .filter { it.key != null && it.value != null }
            .joinToString("&") { encode(it.key!!) + "=" + encode(it.value.toString()) }

    /** The parameters of a query string ("?a=1&b=2" or "a=1&b=2"), in their order. */
    @JvmStatic
    fun parseQueryParams(query: String?): Map<String?, Any?> {
        val result = LinkedHashMap<String?, Any?>()
        if (query.isNullOrEmpty()) return result
        val text = query.substringAfter('?', query)
        for (part in text.split('&')) {
            if (part.isEmpty()) continue
            val key = part.substringBefore('=')
            val value = if (part.contains('=')) part.substringAfter('=') else ""
            result[decode(key)] = decode(value)
        }
        return result
    }

    /** Puts value in place of the macro "[key]" of a tracking URL template. */
    @JvmStatic
    fun replaceParam(url: Any?, key: String, value: String?, ignoreCase: Boolean): String? =
        url?.toString()?.replace("[$key]", value ?: "", ignoreCase)

    @JvmStatic
    fun replaceText(text: String, oldValue: String, newValue: String, ignoreCase: Boolean): String =
        text.replace(oldValue, newValue, ignoreCase)

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    private fun decode(value: String): String = try {
        URLDecoder.decode(value, "UTF-8")
    } catch (e: IllegalArgumentException) {
        value
    }

    // ---- error text ----------------------------------------------------------------------------

    @JvmStatic
    fun stackTraceOf(ex: Throwable?): String = Log.getStackTraceString(ex)

    @JvmStatic
    fun exceptionToString(e: Throwable?): String = Log.getStackTraceString(e)

    @JvmStatic
    fun describeException(e: Throwable?): String = Log.getStackTraceString(e)

    @JvmStatic
    fun formatException(e: Throwable?): String = Log.getStackTraceString(e)

    /** A duration in milliseconds as "m min s sec", e.g. 125000 gives "2 min 5 sec". */
    @JvmStatic
    fun formatTime(millis: Long): String {
        val positive = if (millis < 0) 0 else millis
        val minutes = TimeUnit.MILLISECONDS.toMinutes(positive)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(positive) - TimeUnit.MINUTES.toSeconds(minutes)
        return "$minutes min $seconds sec"
    }

    // ---- ad-opportunity reporting -----------------------------------------------------------

    /**
     * How an error title counts when the spot's ad opportunities are reported: type one means the
     * ad was requested and answered but failed afterwards, type two that it was requested and not
     * answered, type three that no request went out.
     */
    @JvmStatic
    fun isTypeOne(errorTitle: String): Boolean = errorTitle in ANSWERED_ERRORS

    @JvmStatic
    fun isTypeTwo(errorTitle: String): Boolean = errorTitle in UNANSWERED_ERRORS

    @JvmStatic
    fun isTypeThree(errorTitle: String): Boolean = errorTitle in NOT_REQUESTED_ERRORS

    /** The same three kinds for the ad spot, pod and slot of a VMAP break. */
    @JvmStatic
    fun containsAdspotMarker(errorTitle: String): Boolean = isTypeOne(errorTitle)

    @JvmStatic
    fun containsPodMarker(errorTitle: String): Boolean = isTypeTwo(errorTitle)

    @JvmStatic
    fun containsSlotMarker(errorTitle: String): Boolean = isTypeThree(errorTitle)

    private val ANSWERED_ERRORS = setOf(
        "ERROR_PARSING", "ERROR_RENDITION_ERROR", "ERROR_AD_DOWNLOADING", "ERROR_MISMATCH_AD_TYPE",
        "ERROR_PLAYER_PREPARATION_FAILED", "ERROR_CACHE_AD", "ERROR_FETCHING_VAST_META_DATA"
    )
    private val UNANSWERED_ERRORS = setOf(
        "ERROR_NOFILL", "ERROR_TIMEOUT", "ERROR_NETWORK_ERROR", "ERROR_ADPOD_TIMEOUT", "ERROR_UNKNOWN"
    )
    private val NOT_REQUESTED_ERRORS = setOf(
        "ERROR_REQUEST_BLOCKED", "ERROR_INTERNET_NOT_AVAILABLE", "ERROR_MANDATORY_PARAM_MISSING",
        "ERROR_AD_SPOT_DOES_NOT_EXIST", "ERROR_ADSPOT_NOT_LINKED", "ERROR_RESTRICTED_API"
    )

    // ---- device, connection and permissions --------------------------------------------------

    @JvmStatic
    fun hasPermission(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * 0: location off or not permitted, 1: fine, 2: coarse, 4: the device has no location
     * service at all.
     */
    @JvmStatic
    fun getLocationStatus(context: Context): Int {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return 4
        if (manager.allProviders.isEmpty()) return 4
        val enabled = manager.allProviders.any {
            try {
                manager.isProviderEnabled(it)
            } catch (e: SecurityException) {
                false
            }
        }
        if (!enabled) return 0
        return when {
            hasPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) -> 1
            hasPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) -> 2
            else -> 0
        }
    }

    /** "wifi", "cellular", "ethernet" or "none". */
    @JvmStatic
    fun getConnectionType(context: Context?): String {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return "none"
        val capabilities = try {
            manager.getNetworkCapabilities(manager.activeNetwork)
        } catch (e: SecurityException) {
            null
        } ?: return "none"
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "none"
        }
    }

    @JvmStatic
    fun getUserAgent(context: Context?): String? = try {
        if (context != null) WebSettings.getDefaultUserAgent(context) else System.getProperty("http.agent")
    } catch (e: Exception) {
        System.getProperty("http.agent")
    }

    /**
     * The advertising id the SDK stored ("advid" in "common_prefs"); none while Google Play
     * services are turned off.
     */
    @JvmStatic
    fun getAdvertisingId(context: Context?): String? {
        if (context == null || JioAds.getInstance().isGooglePlayServiceDisabled) return null
        return context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE).getString("advid", null)
    }

    @JvmStatic
    fun getDeviceId(context: Context?): String? =
        if (context == null) null else Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** Whether at least percent of the view's area is on screen. */
    @JvmStatic
    fun isVisible(view: View?, percent: Int): Boolean {
        if (view == null || !view.isShown || view.width == 0 || view.height == 0) return false
        val rect = Rect()
        if (!view.getGlobalVisibleRect(rect)) return false
        val visibleArea = rect.width().toLong() * rect.height()
        val area = view.width.toLong() * view.height
        return visibleArea * 100 >= area * percent
    }

    /** The activity a click is handled from, when the context is one. */
    @JvmStatic
    fun fromContext(context: Context?): Activity? = context as? Activity

    /**
     * The tracking URL with what the ad server wants to know of the request added to its query:
     * the tracking key, advertising id, connection, SDK version, test mode, player size, ad index,
     * app package, media type, referrer and tag (each only when set).
     */
    @JvmStatic
    fun buildUrl(params: AdRequestParams): String {
        val url = params.trackingUrl ?: return ""
        val query = linkedMapOf<String?, Any?>(
            "key" to params.trackingKey, "advid" to params.advertisingId, "ct" to params.connectionType,
            "vr" to params.version, "tm" to params.isTestMode?.let { if (it) 1 else 0 }, "ps" to params.adPlayerSize,
            "idx" to params.adIndex, "pkg" to params.packageName, "mt" to params.mediaType, "ex" to params.extra,
            "ref" to params.referrer, "tag" to params.tag
        )
        val text = buildQueryString(query)
        return if (text.isEmpty()) url else url + (if (url.contains('?')) "&" else "?") + text
    }

    /**
     * Reports an SDK error to the ad server's error log (the CDN log) when it is of high priority
     * or the server asked for all errors ([flags]); the outcome is only logged.
     */
    @JvmStatic
    fun sendCdnLog(context: Context?, adSpotId: String?, priority: CdnLogPriority, errorTitle: String?,
                   errorDescription: String?, flags: CdnLogInfo?, methodName: String?, isRetry: Boolean,
                   packageName: String?, errorCode: String?) {
        val server = Constants.serverUrl()
        if (context == null || server.isEmpty()) return
        if (priority != CdnLogPriority.HIGH && flags?.allErrorsEnabled != true) return
        val body = JSONObject()
            .put("adspot", adSpotId ?: "").put("title", errorTitle ?: "").put("desc", errorDescription ?: "")
            .put("method", methodName ?: "").put("retry", isRetry).put("pkg", packageName ?: "")
            .put("code", errorCode ?: "").put("priority", priority.name)
        AdRequestClient(context).sendRequest(1, "$server/cdnlog", body.toString(),
            mapOf("Content-Type" to "application/json"), 10, LoggingNetworkListener(2), false)
    }

    /** Logs an error of an ad request (its spot and request id) and reports it as sendCdnLog does. */
    @JvmStatic
    fun logError(context: Context?, logTag: String?, priority: CdnLogPriority, errorTitle: String?,
                 errorDescription: String?, adSpotId: String?, methodName: String?, requestId: String?,
                 packageName: String?, errorCode: String?) {
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.e("merc", "$logTag: $methodName: $errorTitle ($requestId): $errorDescription")
        }
        sendCdnLog(context, adSpotId, priority, errorTitle, errorDescription, null, methodName, false, packageName, errorCode)
    }

    @JvmStatic
    fun isValidUrl(url: String?): Boolean =
        !url.isNullOrEmpty() && Uri.parse(url).scheme?.lowercase(Locale.ROOT) in setOf("http", "https")
}
