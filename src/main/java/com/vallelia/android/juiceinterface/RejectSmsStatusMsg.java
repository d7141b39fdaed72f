/*
 * Reports the outcome of rejecting an SMS, adding a fail reason code to the CallStatusMessage
 * fields.
 */
package com.vallelia.android.juiceinterface;

public class RejectSmsStatusMsg extends CallStatusMessage{
	
	private int failReason ;

	/**
	 * Reason codes run from 0 to 3; Rejected is 3 here, not 9 as in the call status messages.
	 */
	public static final int NoError = 0;
	public static final int Juice_Error = 1;
	public static final int Juice_Not_Registered = 2;
	public static final int Rejected = 3;
	
	
	public RejectSmsStatusMsg(int appHdl, int eventType, long sessionHdl,int failReason) 
	{
		super(appHdl, eventType, sessionHdl);
		this.failReason = failReason;
	}	
	
	
	public int getFailReason() {
		return failReason;
	}
	public void setFailReason(int failReason) {
		this.failReason = failReason;
	}
	

}
