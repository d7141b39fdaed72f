package com.galsavik.jioads.controller

import android.content.Context
import org.json.JSONObject

/**
 * The frequency caps the server set for the campaigns of an ad spot ("fcr"), with how often each
 * was counted (impressions, clicks ... by key). The ad request sends them back, so the server can
 * answer with its C31-C46 limit errors.
 */
object FcapManager {
    private const val PREF = "fcap_pref"

    /** Stores caps for one context; kind and flags are the caller's (7, 0 for ad views). */
    class ContextHolder(private val context: Context, private val kind: Int, private val flags: Int) {
        /** Records the campaign's cap rules and counts one more event of key. */
        fun store(adspotId: String?, campaignId: String, fcr: String, key: String) {
            val prefs = context.getSharedPreferences(PREF, Context.MODE_PRIVATE)
            val spotKey = "fcap_$adspotId"
            val all = try {
                JSONObject(prefs.getString(spotKey, "{}") ?: "{}")
            } catch (e: Exception) {
                JSONObject()
            }
            val entry = all.optJSONObject(campaignId) ?: JSONObject()
            entry.put("fcr", fcr)
            entry.put(key, entry.optInt(key, 0) + 1)
            all.put(campaignId, entry)
            prefs.edit().putString(spotKey, all.toString()).apply()
        }
    }

    /** What is stored for the ad spot, as JSON text; null when nothing is. */
    @JvmStatic
    fun storedCaps(context: Context, adspotId: String?): String? =
        context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString("fcap_$adspotId", null)
}
