/*
 * NetworkTaskListener that only logs the outcome of a network call, choosing the message by the
 * kind it was built with. Kind 1 means a conversion URL, kind 0 means the master config, and any
 * other value falls to CDN error logging. Nothing is logged when the JioAds log level is NONE.
 * Response bodies and headers are never used.
 */
package com.galsavik.jioads.adinterfaces

import android.util.Log
import com.galsavik.jioads.network.NetworkTaskListener

/**
 * NetworkTaskListener used for the master config call, conversion URLs and
 * CDN error logging; it only logs the outcome of the call.
 */
internal class LoggingNetworkListener(private val kind: Int) : NetworkTaskListener {

    /**
     * Only the master config failure is logged at error level. The CDN branch adds the code and
     * error, so code 500 with a null error gives "Error while CDN logging.Response code: 500
     * ,error: null".
     */
    override fun onError(responseCode: Int, error: Any?, headers: Map<String, String>?) {
        when (kind) {
            KIND_CONVERSION -> {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "Conversion URL Failure")
                }
            }
            KIND_MASTER -> {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.e("merc", "error in master config call")
                }
            }
            else -> {
                val message = "Error while CDN logging." +
                        "Response code: ${responseCode} ,error: $error"
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", message)
                }
            }
        }
    }

    /**
     * Every success branch logs at debug level, and the response text is not read.
     */
    override fun onSuccess(response: String?, headers: Map<String, String>?) {
        when (kind) {
            KIND_CONVERSION -> {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "Conversion URL Success")
                }
            }
            KIND_MASTER -> {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "JioAds master config received!")
                }
            }
            else -> {
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "CDN error logging success")
                }
            }
        }
    }

    internal companion object {
        const val KIND_CONVERSION = 1
        const val KIND_MASTER = 0
    }
}
