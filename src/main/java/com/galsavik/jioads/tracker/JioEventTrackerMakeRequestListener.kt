/*
 * Reports the result of a tracking-event request: on either outcome it calls finish on the request
 * client, then builds a message with the tracker prefix, the event and the URL, adding the
 * response code and error on failure. The message goes to the debug log only when the SDK log
 * level is not NONE.
 */
package com.galsavik.jioads.tracker

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.network.NetworkTaskListener

internal class JioEventTrackerMakeRequestListener internal constructor(
        private val requestHandle: AdRequestClient,
        private val trackerConfig: AdConfig,
        private val event: JioEventTracker.TrackingEvents, private val url: String?
) : NetworkTaskListener {

    override fun onError(responseCode: Int, error: Any?, headers: Map<String, String>?) {
        // finish runs first on both paths, so it is called even when nothing gets logged.
        requestHandle.finish()
        val builder = StringBuilder()
        TrackerLogHelper.appendLogPrefix(trackerConfig, builder, ": fireEvent request error ")
        val message = builder
                .append(event).append(", responseCode: ").append(responseCode).append(", error: ").append(error)
                .append(" -> ").append(url).toString()
        // The message is built before this check, so it is assembled even when logging is off.
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE)
            Log.d("merc", message)
    }

    override fun onSuccess(response: String?, headers: Map<String, String>?) {
        requestHandle.finish()
        val builder = StringBuilder()
        TrackerLogHelper.appendLogPrefix(trackerConfig, builder, ": ")
        val message = builder.append(event).append(" fired successfully.url=").append(url).append(' ').toString()
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE)
            Log.d("merc", message)
    }
}
