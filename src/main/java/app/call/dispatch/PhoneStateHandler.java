/*
 * Legacy PhoneStateListener that passes each call-state change, with the number the system
 * reports, to the service's native-call handler.
 */
package app.call.dispatch;

import android.telephony.PhoneStateListener;

import com.galsavik.jse.ui.service.JseForegroundService;

public final class PhoneStateHandler extends PhoneStateListener {
    public final JseForegroundService service;

    public PhoneStateHandler(JseForegroundService jseForegroundService) {
        this.service = jseForegroundService;
    }

    @Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        // The base implementation runs before the service handles the state.
        super.onCallStateChanged(state, phoneNumber);
        JseForegroundService.handleNativeCallState(this.service, state, phoneNumber);
    }
}
