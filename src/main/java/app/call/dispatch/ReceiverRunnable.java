/*
 * Carries the follow-up of a headset-plug broadcast onto the service's main handler. Code 0 reruns
 * the receiver's own runAction, code 1 tells listeners onReady, and any other code tells them
 * onStateUnknown.
 */
package app.call.dispatch;

import app.callback.CallEventListener;

import com.galsavik.jse.ui.service.JseForegroundService;

import java.util.HashSet;

/**
 * Runs a headset-plug follow-up on the service's handler, selected by the action code.
 */
public final class ReceiverRunnable implements Runnable {
    public final int action;
    public final ServiceReceiver receiver;

    public ReceiverRunnable(ServiceReceiver serviceReceiver, int i) {
        this.action = i;
        this.receiver = serviceReceiver;
    }

    @Override
    public final void run() {
        ServiceReceiver serviceReceiver = this.receiver;
        switch (this.action) {
            case 0: {
                int init = ServiceReceiver.INIT;
                // runAction branches on the receiver's action code, not this one; for the headset
                // receiver (action 1) that is its default branch, which calls onIdle on the
                // listeners.
                serviceReceiver.runAction();
                return;
            }
            case 1: {
                JseForegroundService service = serviceReceiver.service;
                // Null listeners in the set are skipped, and the call order follows HashSet
                // iteration, so it is not fixed.
                for (CallEventListener callEventListener : (HashSet<CallEventListener>) service.listeners) {
                    if (callEventListener != null) {
                        callEventListener.onReady();
                    }
                }
                return;
            }
            default: {
                JseForegroundService service = serviceReceiver.service;
                for (CallEventListener callEventListener : (HashSet<CallEventListener>) service.listeners) {
                    if (callEventListener != null) {
                        callEventListener.onStateUnknown();
                    }
                }
                return;
            }
        }
    }
}
