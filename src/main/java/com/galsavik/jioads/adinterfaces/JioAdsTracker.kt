package com.galsavik.jioads.adinterfaces

import android.content.Context
import app.ads3.MultiRoleHolder
import com.galsavik.jioads.jioreel.ssai.CreativeResponse
import kotlin.jvm.internal.Ref

/**
 * Fires the tracking URLs of SSAI creatives. The default trackers the ad server hands out are kept
 * in the "common_prefs" preferences ("default_trackers").
 */
class JioAdsTracker(val context: Context) {
    private val requests = MultiRoleHolder(12)

    fun fire(url: String) {
        requests.submitNetworkRequest(url, 8) {}
    }

    companion object {
        /** Fires the creative's trackers of event [key]; [adId] gets the creative's ad id. */
        @JvmStatic
        fun handleCreativeTracking(adId: Ref.ObjectRef<String?>, key: String, tracker: JioAdsTracker, creative: CreativeResponse) {
            adId.element = creative.adId
            creative.trackingEvents[key]?.forEach { tracker.fire(it) }
        }

        /** Sets [loaded] to whether the default trackers have been received and stored. */
        @JvmStatic
        fun a(loaded: Ref.ObjectRef<Boolean>, tracker: JioAdsTracker) {
            loaded.element = tracker.context.getSharedPreferences("common_prefs", Context.MODE_PRIVATE)
                .getString("default_trackers", null) != null
        }
    }
}
