/*
 * Reports the outcome of removing a participant from a call, adding a fail reason code to the
 * CallStatusMessage fields.
 */
package com.vallelia.android.juiceinterface;

public class RemovePartCallStatusMsg extends CallStatusMessage 
{
	private int failReason;
	
	/**
	 * Same 0 to 10 reason codes as the make, modify and resume call messages, so Rejected is 9
	 * here, while the SMS messages use 3.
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
	
	
	public RemovePartCallStatusMsg(int appHdl, int eventType, long sessionHdl,int failReason) 
	{
		super(appHdl, eventType, sessionHdl);
		this.failReason=failReason;
		
	}
	public int getFailReason() {
		return failReason;
	}

	public void setFailReason(int failReason) {
		this.failReason = failReason;
	}
	
	
}
