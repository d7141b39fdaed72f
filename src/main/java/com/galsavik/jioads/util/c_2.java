package com.galsavik.jioads.util;

import android.os.CountDownTimer;

import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.util.mediaIntegration.model.CallData;

import app.analytics.AppLogger;

/**
 * App timer under a short name (JseForegroundService.jioUtil): started when the far end asks to
 * turn a call into a video call while the app is in the background. The call screen cancels it
 * when it takes the request; if nobody has by the end, the request is answered as audio only, so
 * the call goes on as it was.
 */
public final class c_2 extends CountDownTimer {
    private static final long ANSWER_WINDOW_MS = 30000L;

    private final JseForegroundService service;
    private final CallData callData;

    public c_2(JseForegroundService service, CallData callData) {
        super(ANSWER_WINDOW_MS, 1000L);
        this.service = service;
        this.callData = callData;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        AppLogger.getInstance().getClass();
        if (callData.isUpgradeRequest()) {
            callData.setUpgradeRequest(false);
            if (service.callController != null) {
                service.callController.updateSession(1, callData.getSessionId());
            }
        }
        if (service.jioUtil == this) {
            service.jioUtil = null;
        }
    }
}
