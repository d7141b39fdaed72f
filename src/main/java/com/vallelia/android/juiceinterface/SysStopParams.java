/*
 * Holds one integer reason for stopping, suspending or resuming, meant to be one of the constants
 * below.
 */
package com.vallelia.android.juiceinterface;

public class SysStopParams {
	
	public static final int STOP_NORMAL=0;
	public static final int STOP_FLIGHT_MODE=1;
	public static final int STOP_POWER_OFF=2;
	public static final int SUSPEND_FLIGHT_MODE=3;
	public static final int RESUME_NORMAL =4;
	private int stopReason;
	/**
	 * Defaults to STOP_NORMAL (0).
	 */
	public SysStopParams() {
		stopReason=STOP_NORMAL;
	}

	public SysStopParams(int stopReason) {
		this.stopReason=stopReason;
	}

	public int getStopReason() {
		return stopReason;
	}

	public void setStopReason(int stopReason) {
		this.stopReason = stopReason;
	}	
}
