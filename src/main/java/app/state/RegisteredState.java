/*
 * Handles actions once the app is registered: deregistering, leaving the whitelist, SIP
 * registration, system suspend and resume, rejecting a call, and sending, accepting or rejecting
 * SMS. Each action is one forwarding call to SysResultHandler or the JuiceInterface singleton.
 * Actions outside this chain, such as placing or answering calls, are ignored.
 */
package app.state;

import app.call2.CallAction;
import app.call2.CallEventHandler;

import app.juice.callback.SysResultHandler;

import com.vallelia.android.juiceinterface.JuiceInterface;
import com.vallelia.android.juiceinterface.RejectCallParams;
import com.vallelia.android.juiceinterface.SysResumeParams;
import com.vallelia.android.juiceinterface.SysSusParams;

import task.CallEventTask;

import java.util.HashMap;

public final class RegisteredState extends CallEventTask {
    public RegisteredState(CallEventHandler source) {
        super(source, 6);
    }

    @Override
    public final void handleEvent(CallAction e, HashMap attrs) {
        // This is unboxed before dispatch, so every action needs an Integer under appRegHandle,
        // including suspend and resume, which do not pass it on.
        int appRegHandle = (Integer) attrs.get("appRegHandle");
        if (e == CallAction.DEREGISTER) {
            SysResultHandler.deregisterApp(appRegHandle);
        } else if (e == CallAction.DE_WHITE_LIST) {
            JuiceInterface.getInstance().JuiceConfigDeWhitelist(appRegHandle, "wifi");
        } else if (e == CallAction.SIP_REGISTER) {
            JuiceInterface.getInstance().JuiceSipRegister(appRegHandle);
        } else if (e == CallAction.SYSTEM_SUSPEND) {
            // These use the same fixed constructor arguments as the suspend and resume handling in
            // OnCallState.
            SysSusParams susParams = new SysSusParams(2);
            JuiceInterface.getInstance().JuiceSystemSuspend(susParams);
        } else if (e == CallAction.SYSTEM_RESUME) {
            SysResumeParams resumeParams = new SysResumeParams(4);
            JuiceInterface.getInstance().JuiceSystemResume(resumeParams);
        } else if (e == CallAction.REJECT_CALL) {
            long sessionHandle = (Long)attrs.get("sessionHandle");
            RejectCallParams rejectCallParams = (RejectCallParams)attrs.get("rejectCallParams");
            // Only a null rejectCallParams stops the reject. The session handle is forwarded
            // without the positive check that hold and resume use.
            if(rejectCallParams != null) {
                JuiceInterface.getInstance().JuiceRejectCall(appRegHandle,
                        sessionHandle,
                        rejectCallParams);
            }
        } else if (e == CallAction.SEND_SMS) {
            // SMS actions forward without checks. Send and accept pass their text as read from
            // attrs, and reject passes only the app and session handles.
            long sessionHandle = (Long)attrs.get("sessionHandle");
            String smsData = (String)attrs.get("smsData");

            JuiceInterface.getInstance().JuiceSendSms(appRegHandle, sessionHandle, smsData);
        } else if (e == CallAction.ACCEPT_SMS) {
            long sessionHandle = (Long)attrs.get("sessionHandle");
            String smsAckData = (String)attrs.get("smsAckData");
            JuiceInterface.getInstance().JuiceAcceptSms(appRegHandle,
                    sessionHandle,
                    smsAckData);
        } else if (e == CallAction.REJECT_SMS) {
            long sessionHandle = (Long)attrs.get("sessionHandle");
            String smsRejData = (String)attrs.get("smsAckData");

            JuiceInterface.getInstance().JuiceRejectSms(appRegHandle,
                    sessionHandle);
        }
    }

    @Override
    public final String getStateName() {
        return "RegisteredState";
    }
}
