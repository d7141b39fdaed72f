package app.callback;

import com.galsavik.jse.util.mediaIntegration.model.CallData;

/**
 * The type Call event listener.
 */
public interface CallEventListener {
    void onDisconnect();

    void onRelease();

    void onResume2();

    void onReset();

    void onTransfer();

    void onIdle();

    void onAcceptCall();

    void onRejectCall();

    void onMute();

    void onUnmute();

    void onHideDialog();

    void onSpeaker();

    void onConference();

    void onReady();

    void onCallStarted(CallData callData);

    void onCallUpdated(CallData callData);

    void onCallEnded(CallData callData);

    void onCallAnswered(CallData callData);

    void onCallFailed(CallData callData);

    void onCallRedial(CallData callData);

    void onCallDialing(CallData callData);

    void onCallAlerting();

    void onCallHeld(CallData callData);

    void onCallResumed(CallData callData);

    void onCallWaiting(CallData callData);

    void onCallBlocked(CallData callData);

    void onCallForwarded(CallData callData);

    void onCallMerged(CallData callData);

    void onCallQueued(CallData callData);

    void onDtmf(String number);

    void onCallHold(CallData callData, boolean isOnHold);

    void onCallMissed(CallData callData);

    void onCallAborted(CallData callData);

    void onCallRinging(CallData callData);

    void onCallConnected(CallData callData);

    void onCallDisconnected(CallData callData);
}
