/*
 * Lazily created shared logger that writes debug lines under one fixed tag, but only while
 * SysStartParams reports logging as enabled.
 */
package com.vallelia.android.juiceinterface;

import android.util.Log;

public class Logs {
	
	public static Logs instance;
	
	private String TAG_JUICE = "JUICEINTERFACE";
	
	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static Logs getLogInstance() {
		if (instance == null)
		{
			instance = new Logs();
		}
		return instance;
	}
			
	
	public void juiceTestDebugLog(String message) {
	
		// The flag is checked on each call rather than once at creation.
		if(SysStartParams.isEnableLog()){
			Log.d(TAG_JUICE, message);
		}
	}

}
