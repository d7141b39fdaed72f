package com.vallelia.android.juiceinterface;

/**
 * The codes here do not match SysStopParams. For example, STOP_POWER_OFF is 1 here but 2 there, so
 * values from the two classes must not be mixed.
 */
public class SysSusParams
{
	public static final int STOP_NORMAL=0;
	public static final int STOP_POWER_OFF=1;
	public static final int SUSPEND_NORMAL=2;
	public static final int SUSPEND_FLIGHT_MODE=3;
	public static final int RESUME_NORMAL =4;
	
	private int susReason;

	public SysSusParams(int susReason) 
	{
		this.susReason=susReason;
	}

	/**
	 * Get the Suspension Reason for Juice
	 * @return susReason, susReason can be any value from STOP_NORMAL, STOP_POWER_OFF, SUSPEND_NORMAL, SUSPEND_FLIGHT_MODE, RESUME_NORMAL
	 */
	public int getsusReason() {
		return susReason;
	}

	/**
	 * Set the Suspension Reason for Juice
	 * @param susReason susReason can be any value from STOP_NORMAL, STOP_POWER_OFF, SUSPEND_NORMAL, SUSPEND_FLIGHT_MODE, RESUME_NORMAL
	 */
	public void setsusReason(int susReason) {
		this.susReason = susReason;
	}

}
