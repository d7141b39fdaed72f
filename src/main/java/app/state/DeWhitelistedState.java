/*
 * Forwards the actions accepted while the app is off the whitelist to the JuiceInterface singleton
 * or to SysResultHandler. WHITELIST and VALIDATE_OTP whitelist the app again, DEREGISTER ends its
 * registration, and any other action is ignored.
 */
package app.state;

import app.call2.CallAction;
import app.call2.CallEventHandler;

import app.juice.callback.SysResultHandler;

import com.vallelia.android.juiceinterface.JuiceInterface;

import task.CallEventTask;

import java.util.HashMap;

public final class DeWhitelistedState extends CallEventTask {
    public DeWhitelistedState(CallEventHandler source) {
        super(source, 6);
    }

    @Override
    public final void handleEvent(CallAction e, HashMap attrs) {
        // This is read before the action is checked, so every action, even an ignored one, needs
        // an Integer under appRegHandle; a missing value throws NullPointerException on unboxing.
        int appRegHandle = (Integer) attrs.get("appRegHandle");

        if (e == CallAction.WHITELIST) {
            JuiceInterface.getInstance().JuiceConfigWhitelist(appRegHandle, "wifi");
        } else if (e == CallAction.VALIDATE_OTP) {
            String otp = (String) attrs.get("otp");
            JuiceInterface.getInstance().JuiceConfigOtpToWhitelist(appRegHandle, otp);
        } else if (e == CallAction.DEREGISTER) {
            SysResultHandler.deregisterApp(appRegHandle);
        }
    }

    @Override
    public final String getStateName() {
        return "DeWhitelistedState";
    }
}
