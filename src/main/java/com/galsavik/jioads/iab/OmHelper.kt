package com.galsavik.jioads.iab

import android.content.Context
import android.webkit.WebView

/**
 * Plain stand-in for the SDK's Open Measurement (IAB OM SDK) helper: the OM SDK is not in this
 * build, so OMID is never active and no ad session exists; the callers' OM branches stay joined
 * and are skipped.
 */
class OmHelper(val context: Context, val webView: WebView?) {
    val isOmidActive: Boolean get() = false
    val isActive: Boolean get() = isOmidActive

    /** The OMID ad session; null while OMID is not active. */
    var adSession: OmAdSession? = null
        private set

    /** An OMID ad session: the context it runs in and the web view that hosts the OMID script. */
    class OmAdSession(val context: Context, val webView: WebView?)
}
