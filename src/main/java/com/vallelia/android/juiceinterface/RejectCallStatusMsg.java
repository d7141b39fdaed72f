/*
 * Reports the outcome of rejecting a call, adding one request status code to the CallStatusMessage
 * fields.
 */
package com.vallelia.android.juiceinterface;

public class RejectCallStatusMsg extends CallStatusMessage {

	private int reqStatus;
	
	/**
	 * Request status codes 0 to 3, with 0 meaning no error; reqStatus stores any int.
	 */
	public static final int Juice_NoError = 0;
	public static final int Juice_Invalid_Input = 1;
	public static final int Juice_LocalBye = 2;
	public static final int Juice_Not_Registered_2 = 3;
	
	

	public RejectCallStatusMsg(int appHdl, int eventType, long sessionHdl,
			int reqStatus) {
		super(appHdl, eventType, sessionHdl);
		this.reqStatus = reqStatus;
	}



	public int getReqStatus() {
		return reqStatus;
	}



	public void setReqStatus(int reqStatus) {
		this.reqStatus = reqStatus;
	}
	
	
	
}
