package com.galsavik.jioads.util

import android.content.Context

/** What a tracking URL of an SSAI ad carries besides the URL itself (see AdUtils.buildUrl). */
class AdRequestParams {
    var context: Context? = null
    var trackingUrl: String? = null
    var trackingKey: String? = null
    var advertisingId: String? = null
    var connectionType: String? = null
    var version: String? = null
    var isTestMode: Boolean? = null
    var adPlayerSize: Int? = null
    var adIndex: Int? = null
    var packageName: String? = null
    var mediaType: String? = null
    var extra: String? = null
    var referrer: String? = null
    var tag: String? = null
}
