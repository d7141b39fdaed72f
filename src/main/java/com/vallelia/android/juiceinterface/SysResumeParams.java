/*
 * Wraps one reason code for a system resume; the codes 0 to 4 cover normal stop, power off, normal
 * suspend, flight mode suspend and normal resume.
 */
package com.vallelia.android.juiceinterface;

public class SysResumeParams {

	private int resumeReason;
	public static final int STOP_NORMAL = 0;
	public static final int STOP_POWER_OFF = 1;
	public static final int SUSPEND_NORMAL = 2;
	public static final int SUSPEND_FLIGHT_MODE = 3;
	public static final int RESUME_NORMAL = 4;

	/**
	 * Stores any int without checking it against the codes above.
	 */
	public SysResumeParams(int resumeReason) {
		super();
		this.resumeReason = resumeReason;
	}

	public int getresumeReason() {
		return resumeReason;
	}

	public void setresumeReason(int resumeReason) {
		this.resumeReason = resumeReason;
	}

}
