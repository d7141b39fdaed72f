/*
 * Routes clicks on the video ad's controls to VideoPlayer actions, with type picking the action.
 * Every branch reads or calls owner, so the listener keeps no state of its own. The branches cover
 * play and pause, closing, expanding, sound toggling, a secondary call-to-action tracking request,
 * overlay refreshes and reloading.
 */
package com.galsavik.jioads.videomodule

import android.util.Log
import android.view.View
import androidx.work.c_2
import com.google.android.gms.internal.ads.a_2
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.common.AdTrackingRequest
import com.galsavik.jioads.controller.AdController
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jioads.utils.AdUtility

class PlaybackClickListener(val owner: VideoPlayer, val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val branch = type
        when (branch) {
            0 -> {
                val message = owner.logTag() + ": ivAdPlayback clicked current state: " + owner.player?.isPlaying()
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE)
                    Log.d("merc", message)
                val playing = owner.player?.isPlaying()
                // A null isPlaying result, as when there is no player, matches neither branch, so
                // the click does nothing.
                if (playing == true) owner.pausePlayback(false)
                else if (playing == false) owner.resumePlayback(false)
            }
            1 -> owner.close()
            // Closes only when auto-close is allowed, adParams is null and the playback config is
            // enabled; otherwise the click is ignored.
            2 -> if (owner.canAutoClose() &&
                owner.adParams == null &&
                owner.playbackConfig().enabled) owner.close()
            3 -> owner.expandPlayer()
            4 -> {
                val message = a_2.j(owner, ": ivAdSoundToggle clicked")
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE)
                    Log.d("merc", message)
                val state = owner.audioState
                // c_2.j leads to muteAudio and c_2.k to unmuteAudio; any other audio state leaves
                // the sound unchanged.
                if (state == c_2.j) owner.muteAudio(false)
                else if (state == c_2.k) owner.unmuteAudio(false)
            }
            5 -> {
                val url = owner.adParams?.secondaryCtaUrl
                // A null, empty or whitespace-only URL skips the whole branch, including the log
                // line.
                if (url != null && url.toString().trim().isNotEmpty()) {
                    val message = a_2.j(owner, ": inside performSecondaryCTAClick")
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE)
                        Log.d("merc", message)
                    try {
                        // If the container is null, both dimensions become the string "null",
                        // because toString is called on the nullable Int.
                        val adTrackingRequest = AdTrackingRequest(
                            owner.config, owner.listener, null, owner.adParams?.secondaryCtaUrl,
                            null, null, owner.currentAdUrl() ?: "", owner.adFormat(),
                            owner.container?.width.toString(), owner.container?.height.toString(),
                            DeferredCallbackTask(owner, 1), AdUtility.getClickConfig(owner.adData)
                        )
                        adTrackingRequest.send()
                    } catch (e: Exception) {
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE)
                            Log.e("merc", owner.logTag() + ": Exception while handling Vast click.ex= " + e)
                        val jioAdError = JioAdError.create(JioAdError.JioAdErrorType.ERROR_IN_AD_CLICK)
                        // The only failure handling is clearing this flag and logging a
                        // HIGH-priority error with the ad spot and request ids; the exception is
                        // not rethrown.
                        owner.vastClickInProgress = false
                        AdUtils.logError(
                            owner.config.context(), owner.logTag(), CdnLogPriority.HIGH, jioAdError.errorTitle,
                            "exception:" + e.stackTraceToString(), (owner.listener as AdController).adSession.adSpotId(),
                            "handleVastClickThrough", (owner.listener as AdController).adSession.requestId(),
                            owner.config.packageName(), jioAdError.errorCode
                        )
                    }
                }
            }
            6 -> {
                // Types 6, 7, 9 and any unlisted type share this test: the overlay refreshes when
                // pendingPosition is anything but -1 or when playback has ended.
                if (owner.pendingPosition != -1 || owner.ended) owner.updateOverlay(false)
            }
            7 -> {
                if (owner.pendingPosition != -1 || owner.ended) owner.updateOverlay(false)
            }
            8 -> {
                // Unlike the other overlay branches, type 8 ignores pendingPosition and refreshes
                // only after playback has ended.
                if (owner.ended) owner.updateOverlay(false)
            }
            9 -> {
                if (owner.pendingPosition != -1 || owner.ended) owner.updateOverlay(false)
            }
            10 -> owner.close()
            // Reload runs only when the render state reports ready; otherwise the click has no
            // effect.
            11 -> if (owner.getRenderState().ready) owner.reload()
            12 -> owner.close()
            else -> {
                if (owner.pendingPosition != -1 || owner.ended) owner.updateOverlay(false)
            }
        }
    }
}
