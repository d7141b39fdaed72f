package com.vallelia.android.juiceinterface;

import java.util.Vector;

/**
 * Reason text and extra SIP headers used to end a call. The Vector is stored by reference, so
 * later changes by the caller show up here.
 */
public class TerminateCallParams {

	/** SIP Reason header's reason value string */
	private String sReason;
	
	/** SIP headers */
	private Vector<JuiceSipHeader> vCustomSipHeaders;
	
	public TerminateCallParams(String sReason,
			Vector<JuiceSipHeader> vCustomSipHeaders) {
		this.sReason = sReason;
		this.vCustomSipHeaders = vCustomSipHeaders;
	}
	
	/**
	 * Leaves both fields null until the setters are called.
	 */
	public TerminateCallParams(){
		
	}

	/** Get SIP Reason header's reason value string */
	public String getsReason() {
		return sReason;
	}

	/** Get SIP headers */
	public Vector<JuiceSipHeader> getvCustomSipHeaders() {
		return vCustomSipHeaders;
	}

	/** Set SIP Reason header's reason value string */
	public void setsReason(String sReason) {
		this.sReason = sReason;
	}

	/** Set SIP headers */
	public void setvCustomSipHeaders(
			Vector<JuiceSipHeader> vCustomSipHeaders) {
		this.vCustomSipHeaders = vCustomSipHeaders;
	}
	
}
