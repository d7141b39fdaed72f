package com.galsavik.jioads.adinterfaces

import android.content.Context

/**
 * The publisher's key/value metadata that goes with every ad request of a JioAdView
 * (setMetaData), e.g. the app version and the fixed-line number.
 */
class JioAdsMetadata(values: Map<*, *>) {
    private val values = HashMap<String, String>().apply {
        for ((key, value) in values) {
            if (key != null && value != null) put(key.toString(), value.toString())
        }
    }

    fun getAdMetadata(context: Context?): HashMap<String, String> = HashMap(values)

    operator fun get(key: String): String? = values[key]
}
