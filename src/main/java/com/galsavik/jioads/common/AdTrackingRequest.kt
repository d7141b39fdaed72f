package com.galsavik.jioads.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.controller.AdController
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.utils.Constants
import org.json.JSONObject
import java.net.URISyntaxException
import java.util.Locale

/**
 * One click on an ad: opens where it leads (the deep link when an app takes it, else the fallback
 * URL, else the brand page, else the click URL in the browser), fires the click trackers and tells
 * the ad view of the click. The trackers are the given tracking URLs (comma separated) or the
 * ad's own ("ctrk" in its JIO_DATA header); a function passed as webViewClickListener fires them
 * itself, and a Runnable passed there runs once the click is handled.
 */
class AdTrackingRequest(
    private val adConfig: AdConfig?,
    private val adViewHolder: Any?,
    private val brandUrl: String?,
    private val clickUrl: String?,
    private val fallbackUrl: String?,
    private val ctaText: String?,
    private val trackingUrl: String?,
    private val trackingId: Any?,
    private val width: String?,
    private val height: String?,
    private val webViewClickListener: Any?,
    private val options: Any?
) {
    fun track() {
        val context = adConfig?.getContext() ?: return
        open(context)
        val trackers = trackers()
        val listener = webViewClickListener
        if (listener is Function1<*, *>) {
            @Suppress("UNCHECKED_CAST")
            (listener as (List<String?>) -> Unit).invoke(trackers)
        } else {
            for (url in trackers) AdRequestClient(context).sendRequest(0, url, null, null, 10, null, false)
        }
        val controller = (adViewHolder as? AdController)?.adViewController
        controller?.addFcapCount(null, "clk")
        (controller?.errorReporter as? AdErrorListener)?.onAdClicked()
        (listener as? Runnable)?.run()
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
            Log.d("merc", "${adConfig.getAdSpotId()}: click handled, ${trackers.size} trackers")
        }
    }

    fun execute() = track()

    fun send() = track()

    private fun open(context: Context) {
        val deepLink = clickUrl?.trim()
        if (!TextUtils.isEmpty(deepLink) && !isWebUrl(deepLink) && start(context, parse(deepLink!!))) return
        for (url in listOf(fallbackUrl, brandUrl, if (isWebUrl(deepLink)) deepLink else null)) {
            if (!url.isNullOrBlank() && start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())))) return
        }
    }

    private fun parse(link: String): Intent? = try {
        // Like a browser, the link may only open what a browsable link may: no named component.
        Intent.parseUri(link, if (link.startsWith("intent:")) Intent.URI_INTENT_SCHEME else Intent.URI_ANDROID_APP_SCHEME)
            .apply { addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null }
    } catch (e: URISyntaxException) {
        Intent(Intent.ACTION_VIEW, Uri.parse(link))
    }

    private fun start(context: Context, intent: Intent?): Boolean {
        if (intent == null) return false
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: SecurityException) {
            false
        }
    }

    private fun isWebUrl(url: String?): Boolean =
        url != null && (url.startsWith("http://", true) || url.startsWith("https://", true))

    private fun trackers(): List<String?> {
        val given = trackingUrl ?: adConfig?.getAdController()?.responseHeaders
            ?.get(Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(Locale.ROOT))
            ?.let { try { JSONObject(it).optString("ctrk", "") } catch (e: Exception) { "" } }
        return given?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
    }
}
