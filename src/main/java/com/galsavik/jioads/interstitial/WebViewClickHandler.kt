/*
 * Turns taps inside an ad's WebView into ad click handling, and lets callers fire tracking URLs
 * from that page. The init block configures the WebView and installs a touch listener and a
 * WebViewClient. A touch-down sets clickPending, and the page's next navigation is consumed and,
 * if the flag is set, passed to the companion's handleClick. That method splits the URL into deep
 * link, fallback and brand parts and hands them with the ad to an AdTrackingRequest. Its click
 * trackers come back through runOnMainThread.
 */
package com.galsavik.jioads.interstitial

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.webkit.URLUtil
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdTrackingRequest
import java.net.URISyntaxException

class WebViewClickHandler(
    context: Context, val webView: WebView, val callbacks: InterstitialEventListener,
    val ad: AdConfig?
) {
    /**
     * Set by a touch-down and cleared by handleClickPending, so one touch lets at most one
     * navigation through as a click.
     */
    var clickPending = false

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.setVerticalScrollBarEnabled(false)
        webView.isFocusableInTouchMode = true
        webView.isFocusable = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        webView.settings.useWideViewPort = true
        webView.setInitialScale(100)
        webView.settings.setSupportZoom(false)
        webView.webViewClient = ButtonHelper()
        webView.setOnTouchListener { _, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                clickPending = true
            }
            // Returning false leaves the event unconsumed, so the WebView still receives the touch
            // that starts the navigation.
            return@setOnTouchListener false
        }
    }

    /**
     * Both overloads go through handleClick and return true, so the WebView never loads the
     * requested URL itself.
     */
    private inner class ButtonHelper : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
           return handleClick(url)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?, request: WebResourceRequest?
        ): Boolean {
            val url = request?.url.toString()
            return handleClick(url)
        }

        private fun handleClick(url: String) : Boolean
        {
            handleClickPending(url)
            return true
        }
    }

    /**
     * Handles only the first navigation after a touch-down; later redirects or script navigations
     * are consumed but not handled until the next touch.
     */
    private fun handleClickPending(url: String) {
        if (clickPending) {
            clickPending = false
            handleClick(url)
        }
    }

    fun evaluateJavascript(script: String?) {
        try {
            // A null script throws at the !! and, like any failure of the WebView call, is only
            // printed.
            webView.evaluateJavascript(script!!, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadHtml(data: String) {
        webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", null)
    }

    /** Fires a tracking URL (an impression or a viewable impression) from the ad's page. */
    fun evaluateJs(url: String?) {
        if (url.isNullOrEmpty()) return
        // JSONObject.quote turns the URL into an escaped, double-quoted string literal, so the
        // page sets an image source and requests the URL.
        evaluateJavascript("(new Image()).src=" + org.json.JSONObject.quote(url) + ";")
    }

    /** POST_EVENT_TRACK_CLICK fires the click tracker value on the main thread. */
    fun runOnMainThread(message: MessageHelper, value: String) {
        // The block runs on the WebView's UI thread; only http or https values are sent, and other
        // values are ignored.
        webView.post {
            when (message) {
                MessageHelper.POST_EVENT_TRACK_CLICK -> if (URLUtil.isNetworkUrl(value)) {
                    com.galsavik.jioads.network.AdRequestClient(webView.context)
                        .sendRequest(0, value, null, null, 10, null, false)
                }
            }
        }
    }

    companion object {
        private fun WebViewClickHandler.handleClick(url: String) {
            try {
                val uri = Uri.parse(url)
                // jumpIntent is only tested for null. The intent scheme and other non-web schemes
                // give a non-null Intent, an empty one if parsing fails. http and https give null
                // and skip fallback parsing.
                val jumpIntent = if ("intent" == uri.scheme) {
                    try {
                        Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                        Intent()
                    }

                } else if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                    null
                } else {
                    try {
                        Intent.parseUri(uri.toString(), Intent.URI_ANDROID_APP_SCHEME)
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                        Intent()
                    }
                }

                var fallbackUrl: String? = null
                var deepLinkUrl: String? = url
                // deep link part without the fallback extra; replaces deepLinkUrl when present
                var targetUrl: String? = url
                var brandUrl: String? = null

                if (jumpIntent != null) {
                    //BEGIN: Handling dynamic urls
                    if (!TextUtils.isEmpty(url) && url.contains(";end")) {
                        deepLinkUrl = url.replace(";end", "")
                    } else {
                        deepLinkUrl = url
                    }
                    //END: Handling dynamic urls

                    if (deepLinkUrl != null && !TextUtils.isEmpty(deepLinkUrl) && deepLinkUrl.contains("S.browser_fallback_url")) {
                        fallbackUrl = deepLinkUrl.substring(
                            deepLinkUrl.indexOf("S.browser_fallback_url=") + 23,
                            deepLinkUrl.length
                        )
                        if (fallbackUrl.contains(";S.")) {
                            fallbackUrl = fallbackUrl.substring(
                                0,
                                fallbackUrl.indexOf(";S.")
                            )
                        }
                        targetUrl = deepLinkUrl.substring(
                            0,
                            deepLinkUrl.indexOf(";S.browser_fallback_url")
                        )
                    } else {
                        if (JioAds.getInstance()
                                .getLogLevel() != JioAds.LogLevel.NONE
                        ) {
                            Log.d("merc", "fallback url unavailable");
                        }
                        // With no fallback extra, deepLinkUrl keeps the URL with ;end removed.
                        fallbackUrl = null
                        targetUrl = null
                    }
                }

                // Brand detection reads the full deep link, before targetUrl replaces it. The
                // brand URL is the part before the fallback extra, or else the part before the
                // brand flag.
                if (deepLinkUrl != null && !TextUtils.isEmpty(deepLinkUrl) && deepLinkUrl.contains("S.is_brand_page=1")) {
                    if (deepLinkUrl.contains("S.browser_fallback_url")) {
                        brandUrl =
                            deepLinkUrl.substring(0, deepLinkUrl.indexOf(";S.browser_fallback_url"))
                    } else if (deepLinkUrl.contains("S.is_brand_page")) {
                        brandUrl = deepLinkUrl.substring(0, deepLinkUrl.indexOf(";S.is_brand_page"))
                    } else {
                        brandUrl = null
                    }
                } else {
                    brandUrl = null
                }
                if (!TextUtils.isEmpty(targetUrl)) {
                    deepLinkUrl = targetUrl
                }

                val msg = StringBuilder()
                    .append("HTML click: fallbackUrl: ")
                    .append(fallbackUrl?.trim())
                    .append(" deepLinkUrl: ")
                    .append(deepLinkUrl?.trim())
                    .append(" ,brandUrl: ")
                    .append(brandUrl)
                    .toString()

                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                    Log.d("merc", msg)
                // Without an ad config, the click is only logged and not tracked.
                val ad = ad ?: return


                // Destroyed ads are skipped. Otherwise each click tracker that AdTrackingRequest
                // passes to the listener is fired through runOnMainThread.
                if (ad.state != JioAdView.AdState.DESTROYED) {
                    //START : Handle Deep link, brand and fall back url
                    AdTrackingRequest(
                        ad,
                        adViewHolder = ad.adViewController?.adViewHolder,
                        brandUrl,
                        deepLinkUrl?.trim(),
                        fallbackUrl, null,
                        null,
                        null, null, null,
                        webViewClickListener = { clickTrackers: List<String?> ->
                            for (tracker in clickTrackers) {
                                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                                    Log.d("merc","Fired click: ${tracker?.trim().toString()}")

                                // A null tracker becomes the text null, which fails the network
                                // URL check in runOnMainThread and is not sent.
                                runOnMainThread(MessageHelper.POST_EVENT_TRACK_CLICK, tracker?.trim().toString())
                            }
                        },
                        1
                    ).track()
                }
            } catch (e: Exception) {
                // Any exception from parsing or tracking ends the click here, and it is logged
                // only when logging is on.
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                    Log.e("merc", "Exception while handling webview click ", e)
            }
        }
    }
}
