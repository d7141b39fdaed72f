/*
 * Status event for a call modification, adding a fail reason code, the resulting media information
 * and a short call type to the CallStatusMessage fields.
 */
package com.vallelia.android.juiceinterface;

public class ModifyCallStatusMsg extends CallStatusMessage {

	
	private int failReason;
	
	private JicMediaInfo info;
	
	/**
	 * Same 0 to 10 reason codes as the other call status messages, with 0 meaning no error;
	 * failReason is not checked against them.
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
	 * Stored as a short, so callers must pass an explicit short; no list of codes for it is
	 * defined here.
	 */
	private short callType;
	public short getCallType() {
		return callType;
	}

	public void setCallType(short callType) {
		this.callType = callType;
	}

	/**
	 * info may be null; it is stored as given.
	 */
	public ModifyCallStatusMsg(int appHdl, int eventType, long sessionHdl, int failReason, JicMediaInfo info, short callType) {
		super(appHdl, eventType, sessionHdl);
		this.failReason = failReason;
		this.info = info;
		this.callType = callType;
	}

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
	
}
