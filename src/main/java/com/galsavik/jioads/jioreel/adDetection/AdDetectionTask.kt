/*
 * Runs one of two actions on its AdDetector owner, chosen by mode. Mode 0 prepares the owner's
 * OmHelper, and any other mode reports the end of ad media to the owner's callbacks.
 */
package com.galsavik.jioads.jioreel.adDetection

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.iab.OmHelper
import com.galsavik.jioads.iab.OmidSessionCallback
import kotlin.jvm.internal.Ref
import storage.NetworkUtils

class AdDetectionTask(
 private val owner:AdDetector,private val mode:Int
) : Runnable {
    override fun run() {
        when (mode) {
            // creates the OMID session once, when OM is enabled
            0 -> {
                    if (owner.omEnabled && owner.omHelper == null) {
                        val omHelper = OmHelper(owner.context, null)
                        // The helper is stored on the owner before its state is checked. Even an
                        // inactive helper therefore stops later runs from creating another.
                        owner.omHelper = omHelper
                        if (omHelper.isActive) omHelper.adSession?.let { helper ->
                            if (JioAds.getInstance()
                                    .getLogLevel() != JioAds.LogLevel.NONE
                            )
                                Log.d("merc", "Creating OMID ad session for SSAI")
                            val sessionCallback =
                                OmidSessionCallback(helper, Ref.ObjectRef())
                            // The session callback is dispatched with the session's WebView only
                            // when the helper is active and has a session.
                            NetworkUtils.dispatch(helper.webView, sessionCallback)
                        }
                        owner.omHelper = owner.omHelper!!
                    }
            }

            else -> {
                owner.callbacks.onAdMediaEnd()

                if (JioAds.getInstance()
                        .getLogLevel() != JioAds.LogLevel.NONE
                ) {
                    Log.d("merc", "SDK onAdMediaEnd")
                }

            }
        }
    }
}
