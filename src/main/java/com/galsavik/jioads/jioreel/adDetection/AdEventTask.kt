/*
 * Runs one ad-detection step for an AdDetectionState, picked by an integer action code fixed at
 * construction. Setup actions build the owner's OmHelper lazily and, when OMID is active, pass a
 * session callback to NetworkUtils. Notification actions forward to the owner's listener, and the
 * media-end path also clears the owner's current ad.
 */
package com.galsavik.jioads.jioreel.adDetection

import android.util.Log

import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.iab.OmHelper
import com.galsavik.jioads.iab.OmidSessionCallback

import storage.NetworkUtils

import kotlin.jvm.internal.Ref

class AdEventTask(@JvmField val owner: AdDetectionState, @JvmField val action: Int) : Runnable {
    override fun run() {
        // Actions 0 and 1 set up the OMID session, 2 reports an ad change, the rest report the end of ad media.
        when (action) {
            0 -> {
                // The null check limits setup to once per owner, so any later action 0 or 1 does
                // nothing, and nothing is built while OM is disabled.
                if (owner.isOmEnabled && owner.omHelper == null) {
                    owner.omHelper = OmHelper(owner.context, null)
                    if (owner.omHelper?.isOmidActive == true) owner.omHelper?.adSession?.let { s ->
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                            Log.d("merc", "Creating OMID ad session for SSAI")
                        val sessionRef = Ref.ObjectRef<Any?>()
                        val f = OmidSessionCallback(s, sessionRef)
                        // The callback is handed to NetworkUtils with the session's own context
                        // rather than being invoked here.
                        NetworkUtils.execute(s.context, f)
                    }
                    owner.omHelper = owner.omHelper!!
                }
            }
            1 -> {
                if (owner.isOmEnabled && owner.omHelper == null) {
                    owner.omHelper = OmHelper(owner.context, null)
                    if (owner.omHelper?.isOmidActive == true) owner.omHelper?.adSession?.let { s ->
                        if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                            Log.d("merc", "Creating OMID ad session for SSAI")
                        val sessionRef = Ref.ObjectRef<Any?>()
                        val f = OmidSessionCallback(s, sessionRef)
                        NetworkUtils.execute(s.context, f)
                    }
                    owner.omHelper = owner.omHelper!!
                }
            }
            2 -> {
                owner.listener.onAdChange(null)
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                    Log.d("merc", "SDK onAdChange ")
            }
            3 -> {
                owner.listener.onAdMediaEnd()
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                    Log.d("merc", "SDK onAdMediaEnd")
                // Clearing currentAd only after the listener call leaves the ending ad still
                // visible on the owner while onAdMediaEnd runs.
                owner.currentAd = null
            }
            else -> {
                // Any code outside 0 to 3, including negative ones, takes this same media-end path
                // as action 3.
                owner.listener.onAdMediaEnd()
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE)
                    Log.d("merc", "SDK onAdMediaEnd")
                owner.currentAd = null
            }
        }
    }
}
