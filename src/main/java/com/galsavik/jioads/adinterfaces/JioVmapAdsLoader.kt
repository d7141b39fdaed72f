package com.galsavik.jioads.adinterfaces

import android.os.Handler
import android.os.Looper
import android.util.Xml
import app.SdkHelper
import app.core.DispatchTask
import com.galsavik.jioads.controller.AdViewController
import java.io.StringReader

/**
 * Loads the ads of a VMAP for a content player: the publisher's [JioVmapListener] gets the ad
 * breaks, their events and the errors, and is asked for the player's time.
 */
class JioVmapAdsLoader(
    /** The ad view that plays the VMAP's ads; its state turns FAILED on an error. */
    @JvmField var jioAdView: JioAdView? = null,
    /** The publisher's listener. */
    @JvmField var vmapListener: JioVmapListener? = null
) {
    val jioVmapListener: JioVmapListener?
        get() = vmapListener

    /**
     * Parses the VMAP document [vmap] (as JioAdsVMAPBuilder hands it on) and gives its ad breaks to
     * the ad view's controller: the listener hears the cue points, then the preroll's events.
     */
    fun requestAds(vmap: String, contentDurationSeconds: Int) {
        val adView = jioAdView ?: return
        val main = Handler(Looper.getMainLooper())
        val parser = Xml.newPullParser()
        parser.setInput(StringReader(vmap))
        val model = try {
            SdkHelper("", vmap, parser).parseVmap()
        } catch (e: IllegalArgumentException) {
            null
        }
        if (model == null || model.adBreaks.isEmpty()) {
            main.post(DispatchTask(this, JioAdError.createError(JioAdError.JioAdErrorType.ERROR_PARSING), 4))
            return
        }
        adView.f = vmapListener
        val controller = adView.adController
            ?: AdViewController(JioAdViewAccessor(adView, adView.adSpotId), adView.jioAdCallback).also { adView.adController = it }
        main.post(DispatchTask(this, model.adBreaks.keys.toList(), 6))
        controller.processVmap(model, contentDurationSeconds, vmapListener, null, null, null, adView.jioAdsMetaData)
    }

    interface JioVmapListener {
        fun onJioVmapAdsLoaded(cuePoints: List<String>?) {}

        fun onJioVmapEvent(jioAdEvent: JioAdEvent, data: Any?) {}

        fun onJioVmapError(jioAdError: JioAdError) {}

        /** Asks the publisher to report its content player's current time. */
        fun notifyPlayerTime() {}
    }
}
