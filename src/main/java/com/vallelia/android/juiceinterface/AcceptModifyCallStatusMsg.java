/*
 * Carries the result of an accept-modify-call request. It adds a failure reason and a call type to
 * the response code and the two handles kept by CallStatusMessage.
 */
package com.vallelia.android.juiceinterface;

public class AcceptModifyCallStatusMsg extends CallStatusMessage {
    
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
     * A plain int that nothing checks. The constants above give names to the values 0 to 10, which
     * match the ones inherited from CallStatusMessage.
     */
    private int failReason;    
    private short callType;

    public short getCallType() {
        return callType;
    }
    
    public void setCallType(short callType) {
        this.callType = callType;
    }
    
    public int getFailReason() {
        return failReason;
    }
    
    public void setFailReason(int failReason) {
        this.failReason = failReason;
    }
    
    /**
     * Hands message and both handles to CallStatusMessage first, because a superclass constructor
     * must run before this class's fields are set. It then stores failReason and callType as
     * given.
     */
    public AcceptModifyCallStatusMsg(int message, int appRegHandle, long sessHandle, int failReason, short callType){    
        super(message, appRegHandle, sessHandle);
        this.failReason = failReason;
        this.callType = callType;
    }    
}
