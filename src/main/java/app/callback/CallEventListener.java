package app.callback;

import com.galsavik.jse.util.mediaIntegration.model.CallData;

/**
 * A call screen registered with the foreground service (JseForegroundService.addListener). The
 * service hands each call event to its listeners on the main thread (CallEventDispatcher by event
 * kind, CallListenerNotifier, ServiceRunnable); a screen with nothing to do for an event leaves the
 * default.
 */
public interface CallEventListener {
    void onDisconnect();

    void onRelease();

    default void onResume2() {
    }

    void onReset();

    void onTransfer();

    void onIdle();

    void onAcceptCall();

    void onRejectCall();

    default void onMute() {
    }

    void onMute(CallData callData, boolean isMuted);

    void onUnmute();

    void onHideDialog();

    void onSpeaker();

    void onConference();

    void onReady();

    /** A headset plug broadcast with a state other than plugged or unplugged (ServiceReceiver kind 1). */
    default void onStateUnknown() {
    }

    void onCallStarted(CallData callData);

    void onCallUpdated(CallData callData);

    void onCallEnded(CallData callData);

    void onCallAnswered(CallData callData);

    void onCallFailed(CallData callData);

    default void onCallRedial(CallData callData) {
    }

    void onCallDialing(CallData callData);

    default void onCallAlerting() {
    }

    void onCallHeld(CallData callData);

    void onCallResumed(CallData callData);

    default void onCallWaiting(CallData callData) {
    }

    void onCallBlocked(CallData callData);

    void onCallForwarded(CallData callData);

    void onCallMerged(CallData callData);

    void onCallQueued(CallData callData);

    void onDtmf(String number);

    default void onCallHold(CallData callData, boolean isOnHold) {
    }

    void onCallMissed(CallData callData);

    void onCallAborted(CallData callData);

    void onCallRinging(CallData callData);

    void onCallRingingState(CallData callData);

    void onCallConnected(CallData callData);

    void onCallDisconnected(CallData callData);

    void onCallStateChanged(CallData callData);

    void onCallAction();

    default void onStop2() {
    }

    default void onPause2() {
    }

    void onResumeAll();

    void onPauseAll();

    void onCameraShared();

    void onDisconnectAll();
}
