/*
 * Callback contract for the system lifecycle: start, stop, suspend and resume each report success
 * or failure with a status int, and a separate callback signals that stop was called.
 */
package com.vallelia.android.juiceinterface;

public interface JuiceSystemEventListener {
	public void onStartSuccess(int jic_status);
	
	public void onStartFailure(int jic_status); 
	
	public void onStopSuccess(int jic_status);
	
	public void onStopFailure(int jic_status);
	
	public void onSuspendSuccess(int jic_status);
	
	public void onSuspendFailure(int jic_status);
	
	public void onSysResumeSuccess(int jic_status);
	
	public void onSysResumeFailure(int jic_status);
	
	public  void onStopCalled(); 

}
