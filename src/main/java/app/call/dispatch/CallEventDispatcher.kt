/*
 * Turns an integer event code into one callback on each non-null listener in the set given at
 * construction, so the set passed in decides who is told, not the service's current state. Code 2
 * first reconciles the service's callDataList when the app is not in the foreground, then
 * notifies. Codes 11, 17 and 23 walk service.activeCallSet instead of the listener set. All the
 * work happens synchronously inside run, so whoever runs this Runnable decides the thread.
 */
package app.call.dispatch

import app.analytics.AppLogger
import android.widget.Toast
import com.galsavik.jioads.util.c_2
import com.galsavik.jse.App
import com.galsavik.jse.R
import com.galsavik.jse.ui.service.JseForegroundService
import com.galsavik.jse.util.mediaIntegration.model.CallData
import app.video.gl.VideoDecoder
import app.callback.CallEventListener

/**
 * Runs one call event, chosen by eventType, on the listeners the service held when it was posted
 * (com.google.android.gms.internal.ads.a_2.z, CallStatusObserver). Null listener entries are
 * skipped, and any code outside 0..24 falls through to onCallStateChanged.
 */
class CallEventDispatcher(
    private val service: JseForegroundService,
    private val eventType: Int,
    private val callData: CallData,
    private val listeners: HashSet<CallEventListener?>
) : Runnable {

    override fun run() {
        // The code to callback mapping is fixed here, so senders must use the same numbers; a new
        // code above 24 needs its own branch or it lands in else.
        when (eventType) {
            0 -> for (listener in listeners) listener?.onCallFailed(callData)
            1 -> for (listener in listeners) listener?.onCallBlocked(callData)
            2 -> {
                // While the app is in the background, handle a video upgrade or a switch to audio for the matching call
                if (!App.foreground) {
                    // Only entries whose sessionId matches the incoming call are touched, and each
                    // one reached gets one toast.
                    for (cdata in service.callDataList) {
                        if (cdata.sessionId == callData.sessionId) {
                            // This test reads the incoming callData, while the next two read the
                            // stored entry. For example, incoming type 2 gives the upgrade prompt;
                            // an incoming type other than 2 with stored type 1 gives the declined
                            // toast; with stored type 2 it gives the switched-to-audio toast.
                            if (callData.audioVideoType == 2) {
                                Toast.makeText(
                                    App.instance,
                                    "Switch to video call requested, Open the app to Accept",
                                    Toast.LENGTH_SHORT
                                ).show()
                                cdata.isUpgradeRequest = true
                                // Replaces the service's jioUtil with a new c_2 built from the
                                // service and the matched entry, then starts it.
                                service.jioUtil = c_2(service, cdata)
                                service.jioUtil.start()
                                // Leaving the loop here skips the audio reset below, so the entry
                                // keeps its type and VideoDecoder.activeVideoCall is left as it
                                // was; later entries with the same sessionId are not visited.
                                break
                            } else if (cdata.audioVideoType == 1) {
                                Toast.makeText(
                                    App.instance, R.string.video_upgrade_declined,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            } else {
                                Toast.makeText(
                                    App.instance, R.string.switched_to_audio_call,
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                            }
                            // In both non-upgrade cases the stored entry is forced to type 1 and
                            // the decoder's active video call is cleared.
                            cdata.audioVideoType = 1
                            VideoDecoder.getInstance()
                            VideoDecoder.activeVideoCall = null
                        }
                    }
                }
                // Runs whether or not the app is in the foreground, and only after the
                // reconciliation above, so listeners see the updated entries.
                for (listener in listeners) listener?.onCallUpdated(callData)
            }

            3 -> for (listener in listeners) listener?.onCallStarted(callData)
            4 -> for (listener in listeners) listener?.onDisconnect()
            5 -> for (listener in listeners) listener?.onStop2()
            6 -> for (listener in listeners) listener?.onCallDisconnected(callData)
            7 -> for (listener in listeners) listener?.onCallMerged(callData)
            8 -> for (listener in listeners) listener?.onCallMissed(callData)
            9 -> for (listener in listeners) listener?.onCallRinging(
                callData
            )

            10 -> for (listener in listeners) listener?.onCallForwarded(
                callData
            )

            // This branch ignores both callData and the listener set and only calls
            // AppLogger.getInstance once per non-null entry in service.activeCallSet.
            11 -> for (cmsListener in service.activeCallSet) {
                if (cmsListener != null) {
                    AppLogger.getInstance()
                }
            }

            12 -> for (listener in listeners) listener?.onCallAborted(
                callData
            )

            13 -> for (listener in listeners) listener?.onCallRedial(callData)
            14 -> for (listener in listeners) listener?.onRejectCall()
            15 -> for (listener in listeners) listener?.onPause2()
            16 -> for (listener in listeners) listener?.onCallAnswered(
                callData
            )

            17 -> for (cmsListener in service.activeCallSet) {
                if (cmsListener != null) {
                    AppLogger.getInstance()
                }
            }

            18 -> for (listener in listeners) listener?.onResume2()
            19 -> for (listener in listeners) listener?.onConference()
            20 -> for (listener in listeners) listener?.onCallWaiting(
                callData
            )

            21 -> for (listener in listeners) listener?.onCallResumed(
                callData
            )

            22 -> for (listener in listeners) listener?.onCallHeld(callData)
            23 -> for (cmsListener in service.activeCallSet) {
                if (cmsListener != null) {
                    AppLogger.getInstance()
                }
            }

            // The else branch also takes negative codes.
            24 -> for (listener in listeners) listener?.onSpeaker()
            else -> for (listener in listeners) listener?.onCallStateChanged(callData)
        }
    }
}
