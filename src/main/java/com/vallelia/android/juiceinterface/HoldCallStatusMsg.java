/*
 * Carries the result of a hold-call request: a failure reason and optional media information added
 * to the response code and handles kept by CallStatusMessage. One constructor takes the media
 * information and the other leaves it out.
 */
package com.vallelia.android.juiceinterface;

public class HoldCallStatusMsg extends CallStatusMessage {
    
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
    /**
     * Stays null when the four-argument constructor is used, so callers must check getInfo for
     * null.
     */
    private JicMediaInfo info;


    public int getFailReason() {
        return failReason;
    }
    public JicMediaInfo getInfo() {
        return info;
    }
    
    public void setFailReason(int failReason) {
        this.failReason = failReason;
    }


    public void setInfo(JicMediaInfo info) {
        this.info = info;
    }


    /**
     * Passes the response code and handles up, then stores both the failure reason and the given
     * JicMediaInfo reference.
     */
    public HoldCallStatusMsg(int message, int appRegHandle, long sessHandle, int failReason, JicMediaInfo info){    
        super(message, appRegHandle, sessHandle);
        this.failReason = failReason;
        this.info = info;
    }
    /**
     * Sets only the failure reason. info stays null until setInfo is called.
     */
    public HoldCallStatusMsg(int message, int appRegHandle, long sessHandle, int failReason){    
        super(message, appRegHandle, sessHandle);
        this.failReason = failReason;
    }
}
