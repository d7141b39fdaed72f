/*
 * Adds one integer request status, which can be changed after construction, to the status, error
 * code and timestamp kept by CallStatusMessage.
 */
package com.vallelia.android.juiceinterface;

public class TerminateCallStatusMsg extends CallStatusMessage 

{
	/**
	 * Codes 0 to 3 for outcomes of ending a call.
	 */
	public static final int Juice_NoError = 0;
	public static final int Juice_Invalid_Input = 1;
	public static final int Juice_LocalBye = 2;
	public static final int Juice_Not_Registered_2 = 3;
	
	private int reqStatus;
	
	public TerminateCallStatusMsg(int status, int errorCode, long timestamp,
			int reqStatus) {
		super(status, errorCode, timestamp);
		this.reqStatus = reqStatus;
	}

	public int getReqStatus() {
		return reqStatus;
	}

	public void setReqStatus(int reqStatus) {
		this.reqStatus = reqStatus;
	}


}
