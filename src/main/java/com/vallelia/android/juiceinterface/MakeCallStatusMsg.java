/*
 * Status event for an outgoing call attempt, adding a fail reason code and the reported
 * destination URI to the application handle, event type and session handle that CallStatusMessage
 * holds.
 */
package com.vallelia.android.juiceinterface;

public class MakeCallStatusMsg extends CallStatusMessage {
	
	private int failReason;

	JioImsUri mDestinationUriInfo;
	
	/**
	 * Reason codes run from 0 to 10, with 0 meaning no error; failReason is a plain int and is not
	 * checked against them.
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
	 * The last argument is stored as mDestinationUriInfo whatever its parameter name suggests.
	 */
	public MakeCallStatusMsg(int appHdl, int eventType, long sessionHdl, int failReason, JioImsUri MakeCallResponseCbSuccess) {
		super(appHdl, eventType, sessionHdl);
		this.failReason = failReason;
		this.mDestinationUriInfo = MakeCallResponseCbSuccess;
	}

	public int getFailReason() {
		return failReason;
	}

	
	
	public void setFailReason(int failReason) {
		this.failReason = failReason;
	}

	public JioImsUri getmDestinationUriInfo() {
		return mDestinationUriInfo;
	}

	public void setmDestinationUriInfo(JioImsUri mDestinationUriInfo) {
		this.mDestinationUriInfo = mDestinationUriInfo;
	}
}
