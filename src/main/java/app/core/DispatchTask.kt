/*
 * Carries a target, a payload and an integer kind, and when run it switches on the kind, casts the
 * target and payload to the types that branch expects, and performs one action with them. The
 * actions cover ad callbacks, a location request, feeding one audio frame through an encoder,
 * tearing down a pairing camera screen, contact and call screen updates, routing string commands
 * in a foreground service, and packing a barcode scan into a result intent. The kind 19 branch
 * runs two switches in turn on the first element of a command array: the first acts on the service
 * and may launch an activity, and the second applies the same command to the service's nsdHelper.
 * Instances hold only their three final values, so any state a branch reads or changes lives in
 * the objects it is given or in static flags and singletons such as JseForegroundService and
 * MultiRoleHolder. Whoever builds a task must pair each kind with matching target and payload
 * types.
 */
package app.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.YuvImage
import android.media.MediaCodec
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.zxing.ResultMetadataType
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAdEvent
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.JioAdsTracker
import com.galsavik.jioads.adinterfaces.JioVmapAdsLoader
import com.galsavik.jse.App
import com.galsavik.jse.R
import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import com.galsavik.jse.mobile.ui.activity.ContactShareActivity
import com.galsavik.jse.ui.service.JseForegroundService
import com.galsavik.jse.ui.view.PhotoCaptureActivity
import com.galsavik.jse.ui.view.StbDialogActivity
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import com.galsavik.jse.util.mediaIntegration.model.CallData
import com.galsavik.jse.util.mediaIntegration.model.DecoderFormatChangeInfo
import com.jioads.mediation.partners.GooglePlayServicesBanner
import com.jioads.mediation.partners.GooglePlayServicesInterstitial
import com.jioads.mediation.partners.GooglePlayServicesRewarded
import com.jioads.mediation.partners.GooglePlayServicesRewardedInterstitial
import app.analytics.AppLogger
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import camera.AudioCodec
import camera.CodecState
import app.ads3.MultiRoleHolder
import app.mediastream.DurationRunnable
import app.mediastream.TcpServerThread
import dialer.CallingScreenHolder
import com.journeyapps.barcodescanner.BarcodeResult
import app.settings.AccountInfoCallback
import app.settings.DiscoveryFragment
import retrofit2.Response
import kotlin.jvm.internal.Ref
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Random

// Runs one of several posted callbacks, chosen by kind, on the given target and payload.
class DispatchTask(
    val target: Any?,
    val payload: Any?,
    val kind: Int
) : Runnable {

    /**
     * The target and payload are cast to the types each kind expects, and a mismatch throws
     * ClassCastException. Kinds 0 to 10 and 13 to 28 are listed; any other value, negative ones included, falls
     * to the scan-result branch.
     */
    override fun run() {
        // Kinds 11 and 12 have no branch, so a task built with either of them ends in the scan
        // branch and needs a MultiRoleHolder target and a BarcodeResult payload.
        when (kind) {
            0 -> (target as androidx.core.content.res.ResourcesCompat.FontCallback).onFontRetrieved(payload as Typeface)
            // Both type arguments are unchecked casts to Any?, so only the listener and
            // notification classes are verified at runtime, never their key or value types.
            1 -> (target as RemovalListener<Any?, Any?>).onRemoval(payload as RemovalNotification<Any?, Any?>)
            // Kinds 2 and 3 only forward the cast pair to the static method a of the named class.
            2 -> JioAdView.a(target as JioAdView, payload as JioAdError)
            3 -> JioAdsTracker.a(target as Ref.ObjectRef<Boolean>, payload as JioAdsTracker)
            4 -> {
                val loader = target as JioVmapAdsLoader
                val error = payload as JioAdError
                val adView = loader.jioAdView
                // The ad view is set to FAILED before the listener is called, so a listener that
                // reads the view's state during onJioVmapError already sees the failure.
                if (adView != null) {
                    adView.mAdState = JioAdView.AdState.FAILED
                }
                val callback = loader.vmapListener
                if (callback != null) {
                    callback.onJioVmapError(error)
                }
            }
            5 -> {
                val loader = target as JioVmapAdsLoader
                val event = payload as JioAdEvent
                val callback = loader.vmapListener
                if (callback != null) {
                    // The event is passed with null as its second argument.
                    callback.onJioVmapEvent(event, null)
                }
            }
            6 -> {
                val loader = target as JioVmapAdsLoader
                // The list cast is unchecked, so the element types are never verified here.
                val cuePoints = payload as List<Nothing>
                val callback = loader.vmapListener
                if (callback != null) {
                    callback.onJioVmapAdsLoaded(cuePoints)
                }
            }
            7 -> {
                val controller = target as com.galsavik.jioads.jioreel.ssai.SsaiController
                val streamUrl = payload as String
                controller.listener.onStreamReady(streamUrl)
            }
            8 -> {
                val controller = target as com.galsavik.jioads.jioreel.ssai.SsaiController
                val result = payload as com.galsavik.jioads.network.NetworkResult
                val jioReelListener = controller.listener
                // Any result that is not a failure throws ClassCastException here instead of
                // reaching the listener.
                val failure = result as com.galsavik.jioads.network.NetworkFailure
                jioReelListener.onAdError(failure.message, failure.error)
            }
            9 -> {
                val tracker = target as com.galsavik.jioads.location.LocationTracker
                val request = payload as LocationRequest
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "requesting location updates with fused client")
                }
                // Location updates are requested only when the tracker holds both a callback and a
                // fused client; if either is missing, this branch only logs.
                val callback = tracker.locationCallback as com.galsavik.jioads.location.LocationResultCallback?
                if (callback != null) {
                    val client = tracker.fusedClient as FusedLocationProviderClient?
                    if (client != null) {
                        client.requestLocationUpdates(request, callback, null)
                    }
                }
            }
            10 -> {
                val key = target as String
                val context = payload as Context
                val msg = "downloading master config via fibo logic for $key"
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", msg)
                }
                // The config is fetched for the key carried as the target, with the context
                // carried as the payload and true as the third argument.
                com.galsavik.jioads.multiad.MultiAdManager.fetchMasterConfig(context, key, true)
            }
            13 -> {
                val manager = target as com.galsavik.jioads.utils.MediaCacheManager
                val map = payload as MutableMap<String, String>
                val callback = manager.callback
                // Without a callback on the manager, the map is dropped.
                if (callback != null) {
                    callback.onResult(map)
                }
            }
            14 -> {
                val audioCodec = target as AudioCodec
                val buffer = payload as ByteBuffer
                val mediaInfo = audioCodec.jicMediaInfo
                val codec = audioCodec.encoder
                // Nothing is encoded when no encoder exists or pendingState is still INITIAL, and
                // in that case the payload buffer is not read.
                if (codec != null && audioCodec.pendingState != CodecState.INITIAL) {
                    try {
                        // A timeout of 0 makes the call return at once. If no input buffer is free
                        // it returns -1, and then the payload frame is neither read nor queued by
                        // this run.
                        val inputBufferIndex = codec.dequeueInputBuffer(0L)
                        if (inputBufferIndex != -1) {
                            audioCodec.temp = codec.getInputBuffer(inputBufferIndex)
                            audioCodec.temp.clear()
                            val remaining = buffer.remaining()
                            // The read fails with an IndexOutOfBoundsException when encodeBuffer
                            // is shorter than the bytes remaining in the payload, and the general
                            // catch below swallows it.
                            buffer.get(audioCodec.encodeBuffer, 0, remaining)
                            audioCodec.temp.put(audioCodec.encodeBuffer, 0, audioCodec.buffer.size)
                            // The queued length is the frame size (audioCodec.buffer), not the number
                            // of bytes just read from the payload.
                            codec.queueInputBuffer(inputBufferIndex, 0, audioCodec.buffer.size, audioCodec.nextTimestamp(), 0)
                        }
                        // At most one output buffer is drained per run, so any further encoded
                        // output waits for a later run.
                        val info = MediaCodec.BufferInfo()
                        val outputBufferIndex = codec.dequeueOutputBuffer(info, 0L)
                        if (outputBufferIndex == -1 || outputBufferIndex == -2) {
                            // No output available yet, or the output format changed
                        } else if (outputBufferIndex == -3) {
                            // MediaCodec returns -3 when its output buffer set has changed. Only
                            // the array getter is called here, and its result is discarded.
                            codec.outputBuffers
                        } else {
                            audioCodec.scratchBuffer = codec.getOutputBuffer(outputBufferIndex)
                            // The position and limit bound the buffer to the valid encoded bytes.
                            // For example, offset 0 and size 512 give position 0 and limit 512, so
                            // sendAudioData sees exactly 512 bytes.
                            audioCodec.scratchBuffer.position(info.offset)
                            val size = info.size
                            audioCodec.scratchBuffer.limit(info.offset + size)
                            audioCodec.sendAudioData(mediaInfo, audioCodec.scratchBuffer)
                            // The buffer is released with false, which hands it back to the codec
                            // without rendering it.
                            codec.releaseOutputBuffer(outputBufferIndex, false)
                        }
                    } catch (exception: IllegalStateException) {
                        AppLogger.getInstance()
                        exception.toString()
                    } catch (exception: Exception) {
                        AppLogger.getInstance()
                        exception.toString()
                    }
                }
            }
            15 -> {
                val activity = target as Camera2ActivitySTBPair
                val command = payload as Array<String>
                if (activity.durationUpdater != null) {
                    // The duration updater is removed from the main handler first, so it stops
                    // posting while the camera and streams are torn down.
                    activity.mainHandler.removeCallbacks(activity.durationUpdater!!)
                }
                activity.cameraHeaderLayout.setVisibility(View.VISIBLE)
                // The capture session is closed before the device. Nulling cameraDevice afterwards
                // makes a repeated kind 15 run skip the device close.
                activity.closeCaptureSession()
                if (activity.cameraDevice != null) {
                    activity.cameraDevice!!.close()
                    activity.cameraDevice = null
                }
                if (activity.audioStreamer != null) {
                    activity.audioStreamer!!.stop()
                }
                if (activity.videoStreamer != null) {
                    activity.videoStreamer!!.stop()
                }
                if (activity.videoConfig != null) {
                    activity.videoConfig!!.stopCodec()
                }
                activity.textureView.setVisibility(View.GONE)
                activity.setAudioCallMode(true)
                // Indices 5 and 6 are read only when the array has at least 7 elements. A
                // 7-element array sets the display name from its sixth and seventh entries, and a
                // shorter one leaves the name unchanged.
                if (command.size >= 7) {
                    activity.setDisplayName(command[5], command[6])
                }
                activity.setPulseAnimation(true)
            }
            16 -> {
                val activity = target as ContactDetailActivity
                val data = payload as List<*>
                val layoutManager = activity.bindingContactDetail.recent.layoutManager as LinearLayoutManager
                // The button is hidden when the last item index fits within the fully visible
                // range. With 5 items and last visible index 4, 4 <= 4 hides it; with last visible
                // index 2, the button shows and scrolling layout is suppressed. An empty list
                // gives -1, which also hides the button whenever the position is -1 or more.
                if (data.size - 1 <= layoutManager.findLastCompletelyVisibleItemPosition()) {
                    activity.bindingContactDetail.showMore.setVisibility(View.GONE)
                } else {
                    activity.bindingContactDetail.showMore.setVisibility(View.VISIBLE)
                    activity.bindingContactDetail.recent.suppressLayout(true)
                }
            }
            17 -> {
                val activity = target as ContactShareActivity
                val devices = payload as ArrayList<String>
                val discoveryFragment = DiscoveryFragment()
                // The new fragment is shown and given the device list only when no fragment is
                // tagged "discoveryFragment". If one already exists, this device list is dropped,
                // but the root layout is hidden either way.
                if (activity.supportFragmentManager.findFragmentByTag("discoveryFragment") == null) {
                    activity.showFragment(discoveryFragment, "discoveryFragment", false)
                    discoveryFragment.items = devices
                }
                activity.binding.rootLayout.setVisibility(View.GONE)
            }
            18 -> {
                val callback = target as AccountInfoCallback
                val response = payload as Response<Any>
                val fragment = callback.fragment
                // Only the exact code 200 counts as success. A 204 or 201 response shows the
                // try-again message.
                if (response.code() == 200) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.scan_qr_code_connected_success), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.scan_qr_code_try_again), Toast.LENGTH_LONG).show()
                }
            }
            19 -> {
                val service = target as JseForegroundService
                val command = payload as Array<String>
                // An empty command array throws ArrayIndexOutOfBoundsException here before any
                // branch runs.
                val code = command[0]
                // This first switch acts on the service itself. Codes with no case here may still
                // be handled by the second switch below.
                when (code) {
                    "END", "CANCEL", "NATIVECALL CONNECTED" -> {
                        JseForegroundService.isAppForeground = false
                        LocalBroadcastManager.getInstance(service).sendBroadcast(Intent("StbDialogActivity.Close"))
                    }
                    "ACCESS", "ACCESSTP" -> {
                        val intent = Intent(service, StbDialogActivity::class.java)
                        // The dialog is launched only while App.foreground is true. If the pending
                        // intent was cancelled, the activity is started directly instead.
                        if (App.foreground) {
                            try {
                                // Request codes drawn here range from 0 to 543253.
                                PendingIntent.getActivity(service, Random().nextInt(543254), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT).send()
                            } catch (unused: PendingIntent.CanceledException) {
                                service.startActivity(intent)
                            }
                        }
                    }
                    "INCOMING CALL ANSWERED" -> {
                        AppLogger.getInstance()
                        JseForegroundService.isCameraStreaming = true
                    }
                    "INCOMING CALL CONNECTED" -> {
                        AppLogger.getInstance()
                        JseForegroundService.isOnCall = true
                        AppLogger.getInstance()
                        service.stopServiceDiscovery()
                    }
                    "INCOMING CALL TERMINATED" -> {
                        AppLogger.getInstance()
                        JseForegroundService.isVideoCall = false
                        JseForegroundService.isSecondaryCall = true
                        if (!App.foreground && MultiRoleHolder.getInstance().isMobileCameraPairState()) {
                            AppLogger.getInstance()
                            service.stopCallServices()
                        }
                    }
                    "INCOMING CALL TRIGGER" -> {
                        AppLogger.getInstance()
                        JseForegroundService.isVideoCall = true
                        if (!App.foreground && MultiRoleHolder.getInstance().isMobileCameraPairState()) {
                            AppLogger.getInstance()
                            service.stopCallServices()
                        }
                    }
                    "TAKE PICTURE" -> {
                        AppLogger.getInstance()
                        (MultiRoleHolder.getInstance().delegate as SharedPreferences).edit().putBoolean("MobileCameraPairState", true).commit()
                        val intent = Intent(service, PhotoCaptureActivity::class.java)
                        val bundle = Bundle()
                        bundle.putStringArray("cmd", command)
                        intent.putExtras(bundle)
                        if (App.foreground) {
                            try {
                                // The request code range 543255 to 1543254 starts above the 0 to
                                // 543253 range used by the other launches, so the two never share
                                // a code.
                                PendingIntent.getActivity(service, Random().nextInt(1000000) + 543255, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT).send()
                            } catch (exception: PendingIntent.CanceledException) {
                                AppLogger.getInstance()
                                exception.message
                                service.startActivity(intent)
                            }
                        }
                    }
                    "AVC", "AC", "VC" -> {
                        // The isAppForeground flag gates the launch and is cleared at once. After
                        // one AVC, AC or VC opens the camera screen, later ones skip the launch
                        // until the flag is set true again.
                        if (JseForegroundService.isAppForeground) {
                            JseForegroundService.isAppForeground = false
                            // AVC and AC stop service discovery before the launch; VC leaves
                            // discovery running.
                            if (command[0] != "VC") {
                                AppLogger.getInstance()
                                service.stopServiceDiscovery()
                            }
                            AppLogger.getInstance()
                            val intent = Intent(service, Camera2ActivitySTBPair::class.java)
                            val bundle = Bundle()
                            bundle.putStringArray("cmd", command)
                            intent.putExtras(bundle)
                            if (App.foreground) {
                                try {
                                    PendingIntent.getActivity(service, Random().nextInt(543254), intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT).send()
                                } catch (unused: PendingIntent.CanceledException) {
                                    service.startActivity(intent)
                                }
                            }
                        }
                    }
                    "BACK PRESSED" -> {
                        AppLogger.getInstance()
                        JseForegroundService.isRemoteControlled = true
                        LocalBroadcastManager.getInstance(service).sendBroadcast(Intent("CropImageActivity.Close"))
                    }
                }
                // This second pass runs for every command, including those already handled above.
                // For example, AVC can both launch the camera screen and apply its parameters
                // here. The helper stores each command before the switch, so unmatched codes are
                // stored too.
                if (service.nsdHelper != null) {
                    AppLogger.getInstance()
                    command.toString()
                    val helper = service.nsdHelper as Camera2ActivitySTBPair
                    helper.storeCommand(command)
                    AppLogger.getInstance()
                    val code1 = command[0]
                    when (code1) {
                        "AVC" -> {
                            helper.applyParamsAndNotify(false, command)
                            helper.updateMuteUi()
                        }
                        "HIDEME" -> {
                            // HIDEME toggles started. Both flip icons end up enabled exactly when
                            // started is now false: if started was true, it becomes false and both
                            // icons are enabled.
                            val wasStarted = helper.started
                            helper.started = !wasStarted
                            if (helper.bottomFlipIcon != null) {
                                helper.bottomFlipIcon!!.setEnabled(wasStarted)
                            }
                            if (helper.bottomFlipIconVersion != null) {
                                helper.bottomFlipIconVersion!!.setEnabled(!helper.started)
                            }
                            if (helper.audioStreamer != null) {
                                // The EGL context is made current only when the streamer is
                                // mirrored before the flip, and then the mirrored flag is
                                // inverted.
                                if (helper.audioStreamer!!.mirrored) {
                                    helper.audioStreamer!!.eglCore.makeCurrent()
                                }
                                helper.audioStreamer!!.mirrored = !helper.audioStreamer!!.mirrored
                            }
                            if (helper.videoStreamer != null) {
                                if (helper.videoStreamer!!.mirrored) {
                                    helper.videoStreamer!!.eglCore.makeCurrent()
                                }
                                helper.videoStreamer!!.mirrored = !helper.videoStreamer!!.mirrored
                            }
                        }
                        "PLI" -> {
                            if (helper.videoConfig != null) {
                                // The sync request goes to the codec only when both the video
                                // config and its codec exist. In the other cases only the logger
                                // is fetched.
                                if (helper.videoConfig!!.codec != null) {
                                    val params = Bundle()
                                    params.putInt("request-sync", 0)
                                    helper.videoConfig!!.codec.setParameters(params)
                                    AppLogger.getInstance()
                                } else {
                                    AppLogger.getInstance()
                                }
                            }
                        }
                        "RESUME" -> helper.runOnUiThread(DurationRunnable(helper, 3))
                        "REMOTEHOLD" -> helper.runOnUiThread(DurationRunnable(helper, 4))
                        "HOLD" -> helper.runOnUiThread(DurationRunnable(helper, 2))
                        "REMOTERESUME" -> helper.runOnUiThread(DurationRunnable(helper, 5))
                        "MUTE" -> helper.runOnUiThread(DurationRunnable(helper, 1))
                        "CANCEL" -> {
                            // CANCEL and END both clear the TV profile picture before acting. END
                            // also finishes the helper activity.
                            MultiRoleHolder.getInstance().setTvProfilePic("")
                            helper.runOnUiThread(DurationRunnable(helper, 0))
                        }
                        "END CALL" -> {
                            // Clearing both click listeners makes further taps on the end buttons
                            // do nothing, and progress bars replace the hidden buttons.
                            helper.bottomEndIconVideo.setOnClickListener(null)
                            helper.progressBarBottomEndIconVideo.setVisibility(View.VISIBLE)
                            helper.bottomEndIconVideo.setVisibility(View.INVISIBLE)
                            helper.bottomEndIconAudio.setOnClickListener(null)
                            helper.bottomEndIconAudio.setVisibility(View.INVISIBLE)
                            helper.progressBarBottomEndIconAudio.setVisibility(View.VISIBLE)
                        }
                        "AC" -> {
                            helper.applyAudioParams(command)
                            helper.updateMuteUi()
                        }
                        "ONJOINEDCONFERENCE" -> helper.runOnUiThread(DurationRunnable(helper, 6))
                        "VC" -> {
                            helper.postStatusUpdate(false, command)
                            helper.updateMuteUi()
                        }
                        "NATIVECALL CONNECTED" -> TcpServerThread.getInstance().sendReply("HOLD")
                        "NATIVECALL ENDED" -> TcpServerThread.getInstance().sendReply("RESUME")
                        "END" -> {
                            MultiRoleHolder.getInstance().setTvProfilePic("")
                            helper.finish()
                        }
                    }
                }
            }
            20 -> {
                val service = target as JseForegroundService
                val dtmf = payload as String?
                val iterator = service.listeners.iterator()
                while (iterator.hasNext()) {
                    val listener = iterator.next()
                    if (listener != null && listener is OutgoingCallingActivity) {
                        listener.onDtmf(dtmf)
                    }
                }
            }
            21 -> {
                val activity = target as OutgoingCallingActivity
                val data = payload as DecoderFormatChangeInfo
                val activeCall = activity.getActiveCall()
                // The new dimensions are stored on the active call only when one exists, but the
                // size is sent and the call list hidden either way.
                if (activeCall != null) {
                    activeCall.videoWidth = data.width
                    activeCall.videoHeight = data.height
                }
                activity.sendVideoSize(data.width, data.height)
                activity.setCallListVisibility(null, false)
            }
            22 -> {
                val activity = target as OutgoingCallingActivity
                val call = payload as CallData
                val sessionId = call.sessionId
                // Remote video starts with the width, height and session id taken from the call
                // payload.
                activity.startRemoteVideo(call.videoWidth, call.videoHeight, sessionId)
            }
            23 -> {
                val activity = target as OutgoingCallingActivity
                val text = payload as String
                // The text goes to each of the two labels that is currently visible. Both can be
                // set, and neither is set when both are hidden.
                if (activity.callerNameText.getVisibility() == View.VISIBLE) {
                    activity.callerNameText.setText(text)
                }
                if (activity.secondaryStatusLayout.getVisibility() == View.VISIBLE) {
                    activity.secondaryStatusText.setText(text)
                }
            }
            24 -> {
                // The holder's delegate must be an OutgoingCallingActivity. It is passed with the
                // message to E0.
                val delegate = (target as MultiRoleHolder).delegate
                val message = payload as String
                com.galsavik.jioads.jioreel.tracker.model.b_2.E0(delegate as OutgoingCallingActivity, message)
            }
            // These four kinds forward to each adapter's static a. The banner takes a built
            // AdRequest, and the other three take an AdRequest.Builder.
            25 -> GooglePlayServicesBanner.a(target as GooglePlayServicesBanner, payload as AdRequest)
            26 -> GooglePlayServicesInterstitial.a(target as GooglePlayServicesInterstitial, payload as AdRequest.Builder)
            27 -> GooglePlayServicesRewarded.a(target as GooglePlayServicesRewarded, payload as AdRequest.Builder)
            28 -> GooglePlayServicesRewardedInterstitial.a(target as GooglePlayServicesRewardedInterstitial, payload as AdRequest.Builder)
            else -> {
                val holder = target as MultiRoleHolder
                val event = payload as BarcodeResult
                val holderHelper = holder.delegate as CallingScreenHolder
                // The includeImage flag decides whether the scanned frame is saved to a file and
                // its path added to the result.
                val captureImage = holderHelper.includeImage
                val activity = holderHelper.activity
                var savedImagePath: String? = null
                if (captureImage) {
                    // The frame as JPEG at quality 90, decoded at half size and turned upright.
                    val bitmap = event.bitmap
                    try {
                        // createTempFile adds a unique part between the "barcodeimage" prefix and
                        // the ".jpg" suffix, so repeated scans do not overwrite each other in the
                        // cache directory.
                        val intentFile = File.createTempFile("barcodeimage", ".jpg", activity.cacheDir)
                        val fileOutputStream = FileOutputStream(intentFile)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                        fileOutputStream.close()
                        savedImagePath = intentFile.absolutePath
                    } catch (exception: IOException) {
                        // On failure the path stays null, so the result is sent without an image
                        // path.
                        Log.w("n", "Unable to create temporary file and store bitmap! $exception")
                    }
                }

                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(524288)
                // The decoded text and the format name are always added. The extras that follow
                // are added only when their data is present.
                intent.putExtra("SCAN_RESULT", event.result.text)
                val result = event.result
                intent.putExtra("SCAN_RESULT_FORMAT", result.barcodeFormat.toString())
                val rawBytes = result.rawBytes
                // Raw bytes are attached only when present and non-empty.
                if (rawBytes != null && rawBytes.size > 0) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata = result.resultMetadata
                if (metadata != null) {
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[ResultMetadataType.UPC_EAN_EXTENSION].toString())
                    }
                    // The orientation is read as any Number and stored as an int. A non-numeric
                    // value throws ClassCastException.
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as Number?
                    if (orientation != null) {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val errorCorrectionLevel = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (errorCorrectionLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", errorCorrectionLevel)
                    }
                    // Byte segments are stored under numbered keys from 0. Two segments give
                    // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1.
                    val byteArrayList = metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (byteArrayList != null) {
                        var index = 0
                        for (byteArray in byteArrayList) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$index", byteArray)
                            index++
                        }
                    }
                }
                if (savedImagePath != null) {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", savedImagePath)
                }
                val file = intent
                // The result intent is set before finish, so it is delivered to the activity that
                // started this one.
                activity.setResult(-1, file)
                activity.finish()
            }
        }
    }
}
