/*
 * Runs one of three deferred ad jobs, chosen by taskType, and casts the three untyped constructor
 * arguments by position into the types that job needs. Type 0 forwards to creative tracking and
 * type 1 to companion ad processing. Any other value stores a multi-ad response in shared
 * preferences.
 */
package com.galsavik.jioads.adinterfaces

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.util.GeneralUtils
import storage.NetworkUtils
import com.galsavik.jioads.companionads.CompanionManager
import com.galsavik.jioads.jioreel.ssai.CreativeResponse
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * Runnable for common ad tasks.
 */
class AdTaskRunnable(
    private val taskType: Int, // 0: tracker, 1: companion, 2: multiad
    private val key: String,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                // These casts run outside any try block, so arguments of the wrong type for the
                // chosen task throw out of run.
                val adId = firstArg as Ref.ObjectRef<String?>
                val slotId = secondArg as JioAdsTracker
                val currentAd = thirdArg as CreativeResponse
                JioAdsTracker.handleCreativeTracking(adId, key, slotId, currentAd)
            }
            1 -> {
                val manager = firstArg as CompanionManager
                val adId = secondArg as String
                GeneralUtils.checkValue(thirdArg)
                CompanionManager.processCompanionAd(manager, key, adId)
            }
            else -> {
                val context = firstArg as Context
                val multiAdResponse = secondArg as String?
                val adspotId = thirdArg as String
                try {
                    val sharedPref = NetworkUtils.getPreferences(context, "multiad_pref")
                    // The raw response is saved under key before it is parsed, so it stays stored
                    // even if the JSON fails; Android treats a null string here as removing the
                    // key.
                    sharedPref.edit().putString(key, multiAdResponse).apply()
                    if (multiAdResponse != null) {
                        val config = JSONObject(multiAdResponse)
                        if (config.has("config")) {
                            val configObj = config.getJSONObject("config")
                            // Only a non-empty loc inside a config object is copied to its own
                            // entry; for example {"config":{"loc":""}} leaves any saved loc
                            // unchanged.
                            if (configObj.has("loc") && !TextUtils.isEmpty(configObj.getString("loc"))) {
                                sharedPref.edit().putString("loc", configObj.getString("loc")).apply()
                            }
                        }
                    }
                } catch (e: Exception) {
                    val message = TrackerLogHelper.buildErrorMessage(
                        e,
                        StringBuilder().append(adspotId).append(": Error while storing multiAd data: ")
                    )
                    // Parse and storage failures are only logged, prefixed with the adspot id, and
                    // nothing is logged at LogLevel NONE.
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                        Log.e("merc", message)
                    }
                }
            }
        }
    }
}
