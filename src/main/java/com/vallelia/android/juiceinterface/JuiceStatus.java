/*
 * Maps an integer status onto one of three result codes: 0 and 2 pass through unchanged, and every
 * other value becomes JIC_FAILURE.
 */
package com.vallelia.android.juiceinterface;

public class JuiceStatus {
	public static final int JIC_SUCCESS = 0;
	public static final int JIC_FAILURE = 1;
	public static final int JIC_IN_PROGRESS = 2;

	public static int jicStatus;

	/**
	 * The parameter hides the static jicStatus field, which this method never reads or sets; for
	 * example, getJicStatus(5) and getJicStatus(-1) both return 1.
	 */
	public static int getJicStatus(int jicStatus) {

		int status;
		if (jicStatus == JIC_SUCCESS) {
			status = JIC_SUCCESS;
		} else if (jicStatus == JIC_IN_PROGRESS) {
			status = JIC_IN_PROGRESS;
		} else
			status = JIC_FAILURE;
		return status;
	}

}
