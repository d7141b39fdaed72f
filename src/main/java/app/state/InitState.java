/*
 * Handles actions in the initial state, where the app may not yet hold a registration handle (-1).
 * REGISTER starts the system through the handler's sysResultHandler. DEREGISTER, WHITELIST and
 * VALIDATE_OTP forward to SysResultHandler or JuiceInterface only once a handle exists. Unlike the
 * other states, the constructor takes both its source and its kind from the caller.
 */
package app.state;

import android.content.Context;

import app.call2.CallAction;
import app.call2.CallEventHandler;

import app.juice.callback.SysResultHandler;

import com.vallelia.android.juiceinterface.JuiceInterface;

import task.CallEventTask;

import java.util.HashMap;

public final class InitState extends CallEventTask {
    public InitState(Object source, int kind) {
        super(source, kind);
    }

    @Override
    public final void handleEvent(CallAction e, HashMap attrs) {
        // The cast runs before any branch, so a handler that is not a CallEventHandler throws
        // ClassCastException for every action.
        final CallEventHandler psrc = (CallEventHandler) handler;

        if (e == CallAction.REGISTER) {
            int appRegHandle = (Integer)attrs.get("appRegHandle");
            boolean juiceSysStartStatus = (boolean)attrs.get("juiceSysStartStatus");
            Context context = (Context) attrs.get("context");

            // With a true status, start(context, true) runs only when appRegHandle is -1. With a
            // false status, start(context, false) runs whatever the handle is. For example, (true,
            // 5) does nothing, (true, -1) starts with true, and (false, 5) starts with false.
            if(juiceSysStartStatus) {
                // -1 means the app is not registered yet
                if(appRegHandle == -1) {
                    psrc.sysResultHandler.start(context, true);
                }
            } else {
                psrc.sysResultHandler.start(context, false);
            }
        } else if (e == CallAction.DEREGISTER) {
            int appRegHandle = (Integer)attrs.get("appRegHandle");

            // A -1 handle means nothing is registered yet, so DEREGISTER, WHITELIST and
            // VALIDATE_OTP are all dropped until a real handle arrives.
            if(appRegHandle != -1) {
                SysResultHandler.deregisterApp(appRegHandle);
            }
        } else if (e == CallAction.WHITELIST) {
            int appRegHandle = (Integer)attrs.get("appRegHandle");

            if(appRegHandle != -1) {
                JuiceInterface.getInstance().JuiceConfigWhitelist(appRegHandle, "wifi");
            }
        } else if (e == CallAction.VALIDATE_OTP) {
            int appRegHandle = (Integer) attrs.get("appRegHandle");
            String otp = (String) attrs.get("otp");

            if(appRegHandle != -1) {
                JuiceInterface.getInstance().JuiceConfigOtpToWhitelist(appRegHandle, otp);
            }
        }
    }

    @Override
    public final String getStateName() {
        return "InitState";
    }
}
