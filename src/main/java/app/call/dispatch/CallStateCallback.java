package app.call.dispatch;

import com.galsavik.jse.ui.service.JseForegroundService;

/**
 * TelephonyCallback counterpart of PhoneStateHandler. It feeds the same handler but without a real
 * phone number.
 */
public final class CallStateCallback extends CallStateCallbackBase {
    public final JseForegroundService service;

    public CallStateCallback(JseForegroundService jseForegroundService) {
        this.service = jseForegroundService;
    }

    @Override // android.telephony.TelephonyCallback.CallStateListener
    public final void onCallStateChanged(int state) {
        // This callback does not provide the phone number, so a placeholder is passed
        JseForegroundService.handleNativeCallState(this.service, state, "000000000");
    }
}
