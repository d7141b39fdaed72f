package com.galsavik.jioads.companionads

import android.os.Handler
import android.os.Looper

/**
 * Plain stand-in for the SDK's companion-ad manager (the banners shown beside video ads): it keeps
 * which companion each ad shows and runs companion work on the main thread; drawing the companion
 * views belongs to the SDK's companion renderer, which is not in this build.
 */
class CompanionManager {
    /** Ad id -> the key of the companion shown for it. */
    val shownCompanions = HashMap<String, String>()

    companion object {
        @JvmStatic
        fun processCompanionAd(manager: CompanionManager, key: String, adId: String) {
            manager.shownCompanions[adId] = key
        }

        @JvmStatic
        fun runCompanionBlock(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
