/*
 * Fires a tracking request for each companion click-tracking entry it receives and logs whether
 * each one succeeded. Request parameters come from the owning session (context, ad unit id) and
 * from the controller singleton (domain key, SDK version). Those two values are null when no
 * controller instance exists. Each entry is turned into a URL by AdUtils.buildUrl and sent
 * asynchronously, with its outcome reported through a callback.
 */
package com.galsavik.jioads.jioreel.ssai

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.TrackingListener
import com.galsavik.jioads.instreamads.vastparser.model.ClickTracking
import com.galsavik.jioads.network.NetworkFailure
import com.galsavik.jioads.network.NetworkSuccess
import com.galsavik.jioads.util.AdRequestParams
import com.galsavik.jioads.util.AdUtils
import app.ads3.MultiRoleHolder
import storage.NetworkUtils

class CompanionTrackingListener(
    val session: SsaiAdSession
) : TrackingListener {

    override fun onTrackingReady(trackingList: List<ClickTracking>?) {
        // A null list sends nothing. Each entry produces its own request, so duplicate entries
        // fire duplicate requests.
        trackingList?.forEach { data ->

            val adParams = AdRequestParams().apply {
                context = session.context
                trackingUrl = data.trackingUrl
                trackingKey = SsaiController.instance?.getDomainKey(session.adUnitId)
                // Falls back to no advertising id when the stored value can't be read
                advertisingId = try {
                    NetworkUtils.getPreference(
                        session.context,
                        "common_prefs",
                        0,
                        "",
                        "advid"
                    ) as String
                } catch (e: Exception) {
                    null
                }
                connectionType = AdUtils.getConnectionType(session.context)
                version = SsaiController.instance?.sdkVersion
                isTestMode = false
                adPlayerSize = 0
                packageName = session.context.packageName
                mediaType = "video"
                extra = null
                referrer = null
                tag = null
                isTestMode = false
            }
            val buildUrl = AdUtils.buildUrl(adParams)
            // Each entry gets a new MultiRoleHolder. The callback only logs the result and does
            // not retry.
            MultiRoleHolder(12).submitNetworkRequest(buildUrl, 8) { result ->
                when (result) {
                    is NetworkSuccess -> {
                        val logMsg = "companion click fired successfully $buildUrl"
                        // The built URL is logged at any level other than NONE, on success and on
                        // failure alike.
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.d("merc", logMsg)
                        }
                    }
                    is NetworkFailure -> {
                        val logMsgFailure = "companion click failed $buildUrl"
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                            Log.d("merc", logMsgFailure)
                        }
                    }
                }
            }
        }
    }

    override fun onTrackingFailed(trackingList: List<ClickTracking>?) {
    }
}
