/*
 * Carries the result of an add-participant request: one failure reason on top of the response code
 * and the two handles held by CallStatusMessage.
 */
package com.vallelia.android.juiceinterface;

public class AddPartCallStatusMsg extends CallStatusMessage {
    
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
    private int failReason;


    public int getFailReason() {
        return failReason;
    }
    
    public void setFailReason(int failReason) {
        this.failReason = failReason;
    }

    /**
     * Passes the response code and handles up, then stores failReason with no check. A value
     * outside 0 to 10 is kept unchanged.
     */
    public AddPartCallStatusMsg(int message, int appRegHandle, long sessHandle, int failReason){    
        super(message, appRegHandle, sessHandle);
        this.failReason = failReason;
    }
}
