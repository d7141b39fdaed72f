/*
 * Hands a bound service to whichever screen created this connection: `kind` picks a branch in both
 * callbacks, and that branch casts `target` to the matching activity type, so a mismatched pair
 * fails with ClassCastException. On connect, kinds 1 to 5 and the default branch set the screen's
 * bound flag and store the ServiceBinder's service on it. Some of them also register the screen
 * with the service and then drive the UI from the current call state. On disconnect each branch
 * clears the flag, kind 1 also finishes its activity, and kind 0 throws.
 */
package app.ads.util

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View

import androidx.appcompat.widget.w_2
import androidx.room.IMultiInstanceInvalidationService

import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair
import com.galsavik.jse.mobile.ui.activity.MainActivity
import com.galsavik.jse.sms.activity.SMSActivity
import com.galsavik.jse.ui.view.PhotoCaptureActivity
import com.galsavik.jse.ui.view.calling.InComingCallActivity
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity

import app.call.dispatch.ServiceBinder
import app.analytics.AppLogger
import app.ads3.MultiRoleHolder
import app.audio.codec.CallTrigger
import app.analytics.CallEvent
import storage.NetworkUtils

import java.util.Objects

// A ServiceConnection shared by several screens: `kind` tells which screen `target` is
// and how the bound JseForegroundService is handed over to it.
@Suppress("UNUSED_VARIABLE")
class ServiceConnectionDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : ServiceConnection {

    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        when (kind) {
            0 -> {
                // The cast runs before the binder is inspected, so a target that is not
                // NetworkUtils fails with ClassCastException rather than the NullPointerException
                // below.
                val done = target as NetworkUtils
                if (iBinder != null) {
                    // queryLocalInterface returns an object only when the binder lives in this
                    // process; otherwise Stub.asInterface is the standard way to obtain a proxy.
                    val iface = iBinder.queryLocalInterface("androidx.room.IMultiInstanceInvalidationService")
                    if (iface != null && iface is IMultiInstanceInvalidationService) {
                        val invalidationService: IMultiInstanceInvalidationService = iface
                    } else {
                        IMultiInstanceInvalidationService.Stub.asInterface(iBinder)
                    }
                }
                // This path always ends in a NullPointerException.
                throw NullPointerException()
            }
            // The camera pairing screen needs more setup than the other kinds, so that work lives
            // in bindCameraService.
            1 -> bindCameraService(iBinder)
            2 -> {
                AppLogger.getInstance()
                val logTag = (target as SMSActivity).logTag
                val done = target as SMSActivity
                done.isServiceBound = true
                // The binder must be a ServiceBinder; a binder of any other class makes this cast
                // throw ClassCastException.
                done.boundService = (iBinder as ServiceBinder).service
                done.boundService?.let { svc ->
                    synchronized(svc) {
                        if (!svc.activeCallSet.contains(done)) {
                            AppLogger.getInstance()
                            Objects.toString(done)
                            svc.activeCallSet.add(done)
                        }
                    }
                }
            }
            3 -> {
                AppLogger.getInstance()
                val done = target as PhotoCaptureActivity
                // The service is stored on the activity, and addListener receives null rather than
                // the activity.
                done.isServiceBound = true
                (iBinder as ServiceBinder).service.also { done.boundService = it }.addListener(null)
            }
            4 -> {
                val done = target as InComingCallActivity
                done.mIsServiceBound = true
                AppLogger.getInstance()
                (iBinder as ServiceBinder).service.also { done.mForegroundService = it }.addListener(done)
                // `extras!!` throws when the launching intent has no extras at all. When
                // key_accept_type is present, its int value is passed to acceptCall before the
                // session lookup below.
                if (done.intent.extras!!.containsKey("key_accept_type")) {
                    done.acceptCall(done.intent.extras!!.getInt("key_accept_type"))
                }
                // `mIncomingCallSessionId` must be non-null. When w_2.l().j returns null for it,
                // the call log is saved and handleCallEnd(null) runs.
                if (w_2.l().j(done.mIncomingCallSessionId!!) == null) {
                    done.saveCallLog()
                    done.handleCallEnd(null)
                }
            }
            5 -> {
                AppLogger.getInstance()
                val done = target as OutgoingCallingActivity
                done.serviceBound = true
                // The screen calls the service callService; showConnectedCall and ObserverDispatcher read it as foregroundService.
                (iBinder as ServiceBinder).service.also { done.callService = it; done.foregroundService = it }.addListener(done)
                // Only the state of callList[0] chooses the branch, tested in the order RINGING,
                // TRIGGER, CONNECTED, HOLD. An empty list matches none of them and only resets
                // isCallRestored.
                if (done.callList.size > 0 && done.callList[0].state == CallTrigger.RINGING) {
                    done.handleCallEvent(CallEvent.Answercall, null)
                } else if (done.callList.size > 0 && done.callList[0].state == CallTrigger.TRIGGER) {
                    // A restored TRIGGER call reports MakeCallSuccess with the first call;
                    // otherwise a fresh MakeCall event is sent.
                    if (done.isCallRestored) done.handleCallEvent(CallEvent.MakeCallSuccess, done.callList[0]) else done.handleCallEvent(CallEvent.MakeCall, null)
                } else if (done.callList.size > 0 && done.callList[0].state == CallTrigger.CONNECTED) {
                    // startCallSession runs before the lookups further down whenever w_2.l().j has
                    // nothing for this session id.
                    if (w_2.l().j(done.callList[0].sessionId) == null) done.startCallSession(done.callList[0])
                    // A restored CONNECTED call shows the controls and then picks one view: joined
                    // conference, plain connected call, or conference. For a conference, the
                    // participant list is first copied from the service's call data when
                    // findCallData returns something.
                    if (done.isCallRestored) {
                        done.callControlsView.visibility = View.VISIBLE
                        val dataa = w_2.l().j(done.callList[0].sessionId)
                        if (done.callList[0].isOnJoinedConference) done.showJoinedConference(done.callList[0])
                        else if (!done.callList[0].isConferenceCall) {
                            // A null lookup counts as not active, so showConnectedCall gets false.
                            val activeInProgress = dataa != null && dataa.active
                            done.showConnectedCall(done.callList[0], activeInProgress)
                        } else {
                            val tempData = done.callService.findCallData(done.callList[0].sessionId)
                            if (tempData != null) done.callList[0].confParticipantList = tempData.confParticipantList
                            done.showConferenceCall(done.callList[0])
                        }
                        // A pending upgrade sets audioVideoType to 2 and is handled. The flag is
                        // then cleared so a later reconnect does not repeat it, and the service's
                        // jioUtil, if set, is cancelled and nulled.
                        if (done.callList[0].isUpgradeRequest) {
                            val data = done.callList[0]
                            data.audioVideoType = 2
                            done.handleVideoUpgrade(data)
                            done.callList[0].isUpgradeRequest = false
                            val svc = done.callService
                            svc.jioUtil?.let { it.cancel(); svc.jioUtil = null }
                        }
                    } else {
                        // A call that is not restored switches to the video layout when
                        // audioVideoType is 2. A callLogId of -1 is not recorded in callLogIds,
                        // for example session "s1" with log 42 is stored as s1 → 42.
                        if (done.callList[0].audioVideoType == 2) done.switchToVideoLayout()
                        if (done.callList[0].callLogId != -1L) {
                            val callLogId = done.callList[0].callLogId
                            val sessionId = done.callList[0].sessionId
                            done.callLogIds.put(sessionId, callLogId)
                        }
                        val dataa = w_2.l().j(done.callList[0].sessionId)
                        val activeInProgress = dataa != null && dataa.active
                        done.showConnectedCall(done.callList[0], activeInProgress)
                    }
                } else if (done.callList.size > 0 && done.callList[0].state == CallTrigger.HOLD && done.isCallRestored) {
                    if (done.callList.size > 1) {
                        if (done.callList[1].audioVideoType == 2) done.switchToVideoLayout()
                        val dataa = w_2.l().j(done.callList[1].sessionId)
                        if (done.callList[1].isOnJoinedConference) done.showJoinedConference(done.callList[1])
                        else if (!done.callList[1].isConferenceCall) done.showConnectedCall(done.callList[1], dataa != null && dataa.active)
                        else done.showConferenceCall(done.callList[1])
                        if (done.callList[1].isUpgradeRequest) {
                            val data = done.callList[1]
                            data.audioVideoType = 2
                            done.handleVideoUpgrade(data)
                            done.callList[1].isUpgradeRequest = false
                            val svc = done.callService
                            svc.jioUtil?.let { it.cancel(); svc.jioUtil = null }
                        }
                    } else {
                        if (done.callList[0].audioVideoType == 2) done.switchToVideoLayout()
                        val dataa = w_2.l().j(done.callList[0].sessionId)
                        val activeInProgress = dataa != null && dataa.active
                        done.showConnectedCall(done.callList[0], activeInProgress)
                        if (done.callList[0].isOnRemoteHold) done.showRemoteHold(done.callList[0]) else done.showLocalHold(done.callList[0])
                    }
                }
                // This is reset on every path so later reconnections take the non-restored
                // branches.
                done.isCallRestored = false
            }
            else -> {
                // Any kind other than 0 to 5 lands here, so the target must be a BaseActivity.
                val done = target as BaseActivity
                done.isBound = true
                AppLogger.getInstance()
                done.foregroundService = (iBinder as ServiceBinder).service
                if (done is MainActivity) {
                    var flag = false
                    val extras = done.intent.extras
                    // When the isFromAddCall extra is true, the call-screen relaunch below is
                    // skipped; the camera check still runs.
                    if (extras != null && extras.containsKey("isFromAddCall")) {
                        if (done.intent.extras!!.getBoolean("isFromAddCall")) flag = true
                    }
                    if (!flag) {
                        // The relaunch happens only when w_2.l().k() is positive. A key of -1 from
                        // t() goes straight to the outgoing call screen. Otherwise `session!!`
                        // throws if j returns null, and `resumed` chooses between the service's
                        // incoming intent and the outgoing screen.
                        val activeCallCount = w_2.l().k()
                        if (activeCallCount > 0) {
                            val key = w_2.l().t()
                            if (key != -1L) {
                                val session = w_2.l().j(key)
                                if (session!!.resumed) {
                                    AppLogger.getInstance()
                                    val service = done.foregroundService
                                    if (service != null) {
                                        val incomingIntent = service.incomingIntent
                                        if (incomingIntent != null) {
                                            // The activity is started from the service's context
                                            // rather than an Activity's, and Android requires
                                            // FLAG_ACTIVITY_NEW_TASK for that.
                                            incomingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            service.startActivity(service.incomingIntent)
                                        }
                                    }
                                } else {
                                    AppLogger.getInstance()
                                    done.foregroundService?.launchOutgoingCallScreen()
                                }
                            } else {
                                AppLogger.getInstance()
                                done.foregroundService?.launchOutgoingCallScreen()
                            }
                        }
                    }
                    // This check is independent of the call checks above, so MainActivity can also
                    // open the pairing screen after relaunching a call screen.
                    if (MultiRoleHolder.getInstance().isCameraCallProgressState()) {
                        val pairIntent = Intent(done.context, Camera2ActivitySTBPair::class.java)
                        done.startActivity(pairIntent)
                    }
                }
            }
        }
    }

    /**
     * Android calls this when the bound service's process is lost, not on a normal unbind, so the
     * flags reset here cover only that case.
     */
    override fun onServiceDisconnected(componentName: ComponentName?) {
        when (kind) {
            0 -> {
                val done = target as NetworkUtils
                // This path always ends in a NullPointerException.
                throw NullPointerException()
            }
            1 -> {
                val done = target as Camera2ActivitySTBPair
                done.serviceBound = false
                AppLogger.getInstance()
                // The pairing screen cannot work without the service, so it closes itself.
                done.finish()
            }
            2 -> {
                AppLogger.getInstance()
                val done = target as SMSActivity
                val logTag = done.logTag
                done.isServiceBound = false
            }
            3 -> {
                AppLogger.getInstance()
                (target as PhotoCaptureActivity).isServiceBound = false
            }
            4 -> {
                (target as InComingCallActivity).mIsServiceBound = false
                AppLogger.getInstance()
            }
            5 -> {
                AppLogger.getInstance()
                (target as OutgoingCallingActivity).serviceBound = false
            }
            else -> {
                (target as BaseActivity).isBound = false
                AppLogger.getInstance()
            }
        }
    }

    /**
     * This stores the service as foregroundService2 and sets the activity as the service's
     * nsdHelper under the service lock. It then dispatches on the first commandArgs entry: "AC",
     * "VC" and "AVC" each call their own handler with the full array. Any other first entry does
     * nothing, and null or empty args finish the activity.
     */
    private fun bindCameraService(iBinder: IBinder?) {
        (target as Camera2ActivitySTBPair).serviceBound = true
        AppLogger.getInstance()
        val done = target as Camera2ActivitySTBPair
        val binder = iBinder as ServiceBinder
        val service = binder.service
        done.foregroundService2 = service
        synchronized(service) {
            service.nsdHelper = done
        }
        val localData = done.commandArgs
        if (localData != null && localData.size > 0) {
            when (localData[0]) {
                "AC" -> done.applyAudioParams(done.commandArgs)
                "VC" -> done.postStatusUpdate(false, done.commandArgs)
                "AVC" -> done.applyParamsAndNotify(false, done.commandArgs)
            }
        } else {
            done.finish()
        }
    }
}
