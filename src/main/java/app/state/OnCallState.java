/*
 * Maps each call-time action onto one JuiceInterface call, or onto SysResultHandler for
 * DEREGISTER, using appRegHandle plus attributes specific to each action from attrs. Most call
 * operations read a session handle from sessionHandle. They forward only when that handle is
 * positive or their params object is non-null; otherwise the action is dropped without a call.
 * Answering first copies the answer params' feature type into the session's MediaCodecController.
 * Actions not listed in the switch do nothing.
 */
package app.state;

import androidx.appcompat.widget.w_2;

import app.audio.codec.MediaCodecController;

import app.call2.CallAction;
import app.call2.CallEventHandler;

import app.juice.callback.SysResultHandler;

import com.vallelia.android.juiceinterface.AnswerCallParams;
import com.vallelia.android.juiceinterface.DtmfKeyParams;
import com.vallelia.android.juiceinterface.ExtensionInfo;
import com.vallelia.android.juiceinterface.JioImsUri;
import com.vallelia.android.juiceinterface.JuiceInterface;
import com.vallelia.android.juiceinterface.MakeCallParams;
import com.vallelia.android.juiceinterface.RejectCallParams;
import com.vallelia.android.juiceinterface.SysResumeParams;
import com.vallelia.android.juiceinterface.SysSusParams;
import com.vallelia.android.juiceinterface.TerminateCallParams;

import task.CallEventTask;

import java.util.HashMap;

public final class OnCallState extends CallEventTask {
    public OnCallState(CallEventHandler source) {
        super(source, 6);
    }

    @Override
    public final void handleEvent(CallAction e, HashMap attrs) {
        // This is unboxed for every action. Even SYSTEM_SUSPEND, SYSTEM_RESUME and the audio and
        // video sends, which never pass it on, need an Integer under appRegHandle.
        int appRegHandle = (Integer)attrs.get("appRegHandle");

        switch (e) {
            case DEREGISTER:
                SysResultHandler.deregisterApp(appRegHandle);
                break;

            case DE_WHITE_LIST:
                JuiceInterface.getInstance().JuiceConfigDeWhitelist(appRegHandle, "wifi");
                break;

            case MAKE_CALL: {
                long callHandle = (Long) attrs.get("sessionHandle");
                MakeCallParams makeCallParams = (MakeCallParams) attrs.get("makeCallParams");

                // A null makeCallParams drops MAKE_CALL. Unlike hold or resume, no positive-handle
                // check applies here, and only the app handle and params reach JuiceMakeCall.
                if(makeCallParams != null) {
                    JuiceInterface.getInstance().JuiceMakeCall(appRegHandle, makeCallParams);
                }
            }
                break;

            case ANSWER_CALL: {
                long callHandle =(Long)attrs.get("sessionHandle");
                AnswerCallParams ansCallParams = (AnswerCallParams) attrs.get("answerCallParams");
                // The controller for this session is looked up before answering. Both it and
                // ansCallParams must be non-null, or the answer is dropped without reaching
                // JuiceInterface.
                MediaCodecController mediaCodecController = w_2.l().j(callHandle);

                if(ansCallParams != null && mediaCodecController != null) {
                    // The feature type is stored on the controller before JuiceAnswerCall runs, so
                    // the controller already carries it when the answer goes out.
                    mediaCodecController.bitFlags = ansCallParams.getVVFtrType();

                    JuiceInterface.getInstance().JuiceAnswerCall(appRegHandle, callHandle, ansCallParams);
                }
            }
            break;

            case HOLD_CALL: {
                long callHandle = (Long) attrs.get("sessionHandle");
                // Handles of zero or below count as no call. For example, a sessionHandle of 0
                // makes HOLD_CALL, and likewise RESUME_CALL, a no-op.
                if (callHandle > 0) {
                    JuiceInterface.getInstance().JuiceHoldCall(
                            appRegHandle,
                            callHandle);
                }
            }
                break;

            case RESUME_CALL: {
                long callHandle = (Long) attrs.get("sessionHandle");

                if (callHandle > 0) {
                    JuiceInterface.getInstance().JuiceResumeCall(appRegHandle, callHandle);
                }
            }
                break;

            case MAKE_CONF_CALL: {
                // The active call comes from sessionHandle and the held call from
                // holdSessionHandle. Both must be positive, so a 0 or -1 in either one makes the
                // conference request a no-op.
                long activeCallHandle = (Long) attrs.get("sessionHandle");
                long heldCallHandle = (Long) attrs.get("holdSessionHandle");
                if (activeCallHandle > 0 && heldCallHandle > 0) {
                    JuiceInterface.getInstance().JuiceMakeConfCall(
                            appRegHandle,
                            activeCallHandle,
                            heldCallHandle);
                }
            }
                break;

            case ADD_PARTICIPANT: {
                long sessionHandle = (Long)attrs.get("sessionHandle");
                // sessionHandle names the call to add and confSessionHandle names the conference,
                // and both must be positive before JuiceAddParticipant is called.
                long confHandle = (Long)attrs.get("confSessionHandle");

                if(sessionHandle > 0 && confHandle > 0) {
                    JuiceInterface.getInstance().JuiceAddParticipant(appRegHandle,
                            sessionHandle,
                            confHandle);
                }
            }
                break;

            case REMOVE_PARTICIPANT: {
                long heldCallHandle = (Long)attrs.get("sessionHandle");
                JioImsUri participantUri =  (JioImsUri)attrs.get("participantUri");

                // Only the session handle is checked here, and participantUri is forwarded exactly
                // as read from attrs.
                if(heldCallHandle > 0) {
                    JuiceInterface.getInstance().JuiceRemoveParticipant(
                            appRegHandle,
                            heldCallHandle,
                            participantUri);
                }
            }
                break;

            case MODIFY_CALL: {
                long sessionHandle = (Long)attrs.get("sessionHandle");
                // Both casts run before the handle check, so MODIFY_CALL and ACCEPT_MODIFY_CALL
                // need an Integer under vvmEnbFtrType even when sessionHandle is not positive.
                int modifyVattrs = (Integer)attrs.get("vvmEnbFtrType");
                if(sessionHandle > 0) {
                    JuiceInterface.getInstance().JuiceModifyCall(appRegHandle,
                            sessionHandle,
                            modifyVattrs);
                }
            }
                break;

            case ACCEPT_MODIFY_CALL: {
                long sessionHandle = (Long)attrs.get("sessionHandle");
                int acceptModifyCallVattrs = (Integer)attrs.get("vvmEnbFtrType");
                if(sessionHandle > 0) {
                    JuiceInterface.getInstance().JuiceAcceptModifyCall(
                            appRegHandle,
                            sessionHandle,
                            acceptModifyCallVattrs);
                }
            }
                break;

            case REJECT_CALL: {
                long sessionHandle = (Long)attrs.get("sessionHandle");
                RejectCallParams rejectCallParams = (RejectCallParams)attrs.get("rejectCallParams");
                // Reject and terminate are gated only on their params object. A zero or negative
                // sessionHandle still reaches JuiceInterface when the params are present.
                if(rejectCallParams != null) {
                    JuiceInterface.getInstance().JuiceRejectCall(appRegHandle,
                            sessionHandle,
                            rejectCallParams);
                }
            }
            break;

            case CONTINUE_CALL: {

                // The value under sessionHandle is passed as the continue-call payload with no
                // range or null check beyond the Long unboxing.
                long appPayload = (Long)attrs.get("sessionHandle");
                JuiceInterface.getInstance().JuiceContinueCall(appRegHandle,
                        appPayload);
            }
            break;

            case TERMINATE_CALL: {
                long sessionHandle = (Long)attrs.get("sessionHandle");
                TerminateCallParams terminateCallParams = (TerminateCallParams)attrs.get("terminateCallParams");
                if(terminateCallParams != null) {
                    JuiceInterface.getInstance().JuiceTerminateCall(appRegHandle,
                            sessionHandle,
                            terminateCallParams);
                }
            }
                break;

            case SEND_DTMF: {
                long sessionHandle = (Long)attrs.get("sessionHandle");
                DtmfKeyParams dtmfKeyParams = (DtmfKeyParams)attrs.get("dtmfKeyParams");
                // A DTMF key is sent only when the session is positive and dtmfKeyParams is
                // non-null; missing either one drops the key.
                if(sessionHandle > 0) {
                    if(dtmfKeyParams != null) {
                        JuiceInterface.getInstance().JuiceSendDtmf(appRegHandle,
                                sessionHandle,
                                dtmfKeyParams);
                    }
                }
            }
                break;

            case SYSTEM_SUSPEND: {
                // Suspend and resume each build fresh params from a fixed constructor argument and
                // take nothing from attrs.
                SysSusParams susParams = new SysSusParams(2);
                JuiceInterface.getInstance().JuiceSystemSuspend(susParams);
            }
                break;

            case SYSTEM_RESUME: {
                SysResumeParams resumeParams = new SysResumeParams(4);
                JuiceInterface.getInstance().JuiceSystemResume(resumeParams);
            }
                break;

            case SEND_SMS: {
                long sessionHandle = (Long)attrs.get("sessionHandle");
                String smsData = (String)attrs.get("smsData");

                // SMS send, accept and reject forward without checks, so any session handle and
                // any text, including null, are passed through. Reject passes only the two
                // handles.
                JuiceInterface.getInstance().JuiceSendSms(appRegHandle, sessionHandle, smsData);
            }
            break;

            case ACCEPT_SMS: {
                long sessionHandle = (Long)attrs.get("sessionHandle");
                String smsAckData = (String)attrs.get("smsAckData");
                JuiceInterface.getInstance().JuiceAcceptSms(appRegHandle,
                        sessionHandle,
                        smsAckData);
            }
            break;

            case REJECT_SMS: {
                long sessionHandle = (Long)attrs.get("sessionHandle");
                String smsRejData = (String)attrs.get("smsAckData");

                JuiceInterface.getInstance().JuiceRejectSms(appRegHandle,
                        sessionHandle);
            }
            break;

            case SEND_AUDIO_DATA: {
                // Audio and video sends use their own session keys instead of sessionHandle, and
                // they pass buffLen separately from the buffer.
                int activeAudioSessionHndl = (Integer)attrs.get("activeAudioSessionHndl");
                byte[] dataBuffer = (byte[])attrs.get("dataBuffer");
                int buffLen = (Integer)attrs.get("buffLen");
                com.vallelia.android.juiceinterface.JuiceInterface.getInstance().sendAudioData(activeAudioSessionHndl, dataBuffer, buffLen);
            }
            break;

            case SEND_VIDEO_DATA: {
                int activeVideoSessionHndl = (Integer)attrs.get("activeVideoSessionHndl");
                byte[] dataBuffer = (byte[])attrs.get("dataBuffer");
                int buffLen = (Integer)attrs.get("buffLen");
                int rotation = (Integer)attrs.get("camOrientation");
                // A new ExtensionInfo is built on every video send. The camera orientation travels
                // in its rotation field to sendVideoDataExt.
                ExtensionInfo extInfo = new ExtensionInfo();
                extInfo.mCVOInfo.rotation=rotation;
                JuiceInterface.getInstance().sendVideoDataExt(activeVideoSessionHndl, dataBuffer,buffLen,extInfo);
            }
            break;
        }
    }

    @Override
    public final String getStateName() {
        return "OnCallState";
    }
}
