/*
 * Reports the outcome of resuming a call, adding a fail reason code and, optionally, the media
 * information to the CallStatusMessage fields.
 */
package com.vallelia.android.juiceinterface;

public class ResumeCallStatusMsg extends CallStatusMessage {
	
	private int failReason;

	private JicMediaInfo info;
	
	/**
	 * Same 0 to 10 reason codes as the other call status messages, with 0 meaning no error.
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
	 * info is stored as given and may be null.
	 */
	public ResumeCallStatusMsg(int appHdl, int eventType, long sessionHdl, int failReason, JicMediaInfo info) {
		super(appHdl, eventType, sessionHdl);
		this.failReason = failReason;
		this.info = info;
	}
	/**
	 * This form leaves info null, so getInfo returns null unless setInfo is called afterwards.
	 */
	public ResumeCallStatusMsg(int appHdl, int eventType, long sessionHdl, int failReason) {
		super(appHdl, eventType, sessionHdl);
		this.failReason = failReason;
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
