/*
 * Handles actions while the app is deregistered. REGISTER starts the system through the handler's
 * sysResultHandler, WHITELIST and VALIDATE_OTP call JuiceInterface configuration, DEREGISTER goes
 * to SysResultHandler, and other actions are ignored. Each branch reads appRegHandle itself, so an
 * unmatched action needs no attributes at all.
 */
package app.state;

import android.content.Context;

import app.call2.CallAction;
import app.call2.CallEventHandler;

import app.juice.callback.SysResultHandler;

import com.vallelia.android.juiceinterface.JuiceInterface;

import task.CallEventTask;

import java.util.HashMap;

public final class DeregisteredState extends CallEventTask {
    public DeregisteredState(CallEventHandler source) {
        super(source, 6);
    }

    @Override
    public final void handleEvent(CallAction e, HashMap attrs) {
        // The inherited handler field is cast to CallEventHandler to reach its sysResultHandler,
        // and the cast runs for every action. Any other type there throws ClassCastException even
        // for actions that never use it.
        final CallEventHandler psrc = (CallEventHandler) handler;

        if (e == CallAction.REGISTER) {
            int appRegHandle = (Integer) attrs.get("appRegHandle");
            Context context = (Context) attrs.get("context");
            // The start status is passed to start unchanged, and only a handle of -1 triggers it.
            // A REGISTER that arrives while a handle is already held does nothing.
            boolean juiceSysStartStatus = (boolean) attrs.get("juiceSysStartStatus");

            // -1 means the app is not registered yet
            if (appRegHandle == -1) {
                psrc.sysResultHandler.start(context, juiceSysStartStatus);
            }
        } else if (e == CallAction.WHITELIST) {
            int appRegHandle = (Integer) attrs.get("appRegHandle");
            JuiceInterface.getInstance().JuiceConfigWhitelist(appRegHandle, "wifi");
        } else if(e == CallAction.DEREGISTER) {
            int appRegHandle = (Integer) attrs.get("appRegHandle");
            SysResultHandler.deregisterApp(appRegHandle);
        } else if(e == CallAction.VALIDATE_OTP) {
            int appRegHandle = (Integer) attrs.get("appRegHandle");
            String otp = (String) attrs.get("otp");

            // OTP validation is skipped while the handle is still -1, so no OTP request is sent
            // before a registration handle exists.
            if(appRegHandle != -1) {
                JuiceInterface.getInstance().JuiceConfigOtpToWhitelist(appRegHandle, otp);
            }
        }
    }

    @Override
    public final String getStateName() {
        return "DeregisteredState";
    }
}
