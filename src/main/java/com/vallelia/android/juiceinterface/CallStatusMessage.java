/*
 * Base response for call and SMS requests. It holds a response code, an app registration handle
 * and a session handle. Each request-specific subclass passes these three values to its
 * constructor and adds its own status field. Several subclasses declare constants with the same
 * names, which hide the ones here.
 */
package com.vallelia.android.juiceinterface;

public class CallStatusMessage {
    
    /**
     * Failure codes 0 to 10. Most subclasses repeat them with the same values, but
     * AcceptSmsStatusMsg and AnswerCallStatusMsg use different numbering.
     */
    public static final int NoError = 0;
    public static final int Juice_Error = 1;
    public static final int Juice_Not_Registered = 2;
    public static final int Timeout = 3;
    public static final int Replaced = 4;
    public static final int LocalBye = 5;
    public static final int RemoteBye = 6;
    public static final int LocalCancel = 7;
    public static final int RemoteCancel = 8;
    public static final int Rejected = 9;
    public static final int Referred = 10;

    /**
     * Request kinds numbered 0 to 13. Nothing in this class ties respMessage to them.
     */
    public static final int ResponseType_MakeCall =              0;
    public static final int ResponseType_TerminateCall =         1;
    public static final int ResponseType_AnswerCall =            2;
    public static final int ResponseType_RejectCall =            3;
    public static final int ResponseType_HoldCall =              4;
    public static final int ResponseType_ResumeCall =            5;
    public static final int ResponseType_ModifyCall =            6;
    public static final int ResponseType_AcceptModifyCall =      7;
    public static final int ResponseType_ConferenceCall =        8;
    public static final int ResponseType_AddParticipant =        9;
    public static final int ResponseType_RemoveParticipant =    10;
    public static final int ResponseType_SendSms =              11;
    public static final int ResponseType_AcceptSms =            12;
    public static final int ResponseType_RejectSms =            13;

    
    private int respMessage;
    private int appRegHandle;
    /**
     * The session handle is a long while the registration handle is an int. Do not narrow it when
     * passing it through.
     */
    private long sessHandle;
    
    public int getRespMessage() {
        return respMessage;
    }
    public int getAppRegHandle() {
        return appRegHandle;
    }
    public long getSessHandle() {
        return sessHandle;
    }
    public void setAppRegHandle(int appRegHandle) {
        this.appRegHandle = appRegHandle;
    }
    public void setRespMessage(int respMessage) {
        this.respMessage = respMessage;
    }
    public void setSessHandle(long sessHandle) {
        this.sessHandle = sessHandle;
    }


    /**
     * Stores all three values unchecked. Subclasses call it first through super before setting
     * their own fields.
     */
    public CallStatusMessage(int respMessage, int appRegHandle, long sessHandle)
    {
        this.respMessage = respMessage;
        this.appRegHandle = appRegHandle;
        this.sessHandle = sessHandle;
    }

}
