package com.galsavik.jioads.cdnlogging

/** How urgently an SDK error is logged to the CDN error log. */
enum class CdnLogPriority {
    HIGH,
    LOW
}
