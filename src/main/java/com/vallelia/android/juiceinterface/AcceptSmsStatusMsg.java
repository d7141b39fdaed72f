/*
 * Carries the result of an accept-SMS request: one failure reason on top of the inherited response
 * code and handles.
 */
package com.vallelia.android.juiceinterface;

public class AcceptSmsStatusMsg extends CallStatusMessage {
    
    public static final int NoError = 0;
    public static final int Juice_Error = 1;
    public static final int Juice_Not_Registered = 2;
    /**
     * Rejected is 3 here, but 9 in CallStatusMessage. Read a code against the class that produced
     * it.
     */
    public static final int Rejected = 3;    
    private int failReason;

    public int getFailReason() {
        return failReason;
    }
    
    public void setFailReason(int failReason) {
        this.failReason = failReason;
    }

    public AcceptSmsStatusMsg(int message, int appRegHandle, long sessHandle, int failReason){    
        super(message, appRegHandle, sessHandle);
        this.failReason = failReason;
    }
}
