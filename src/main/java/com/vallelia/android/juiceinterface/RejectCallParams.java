/*
 * Carries what is needed to reject an incoming call: a status code, a reason phrase and optional
 * custom SIP headers as JuiceSipHeader entries.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class RejectCallParams {
	private int  iStatusCode;
	private String sReason;
	private Vector <JuiceSipHeader> vCustomSipHeaders = null;
	
	
	
	/**
	 * Stores the header vector itself rather than a copy, so the caller's later edits show through
	 * getvCustomSipHeaders.
	 */
	public RejectCallParams(int iStatusCode, String sReason,
			Vector<JuiceSipHeader> vCustomSipHeaders) {
		super();
		this.iStatusCode = iStatusCode;
		this.sReason = sReason;
		this.vCustomSipHeaders = vCustomSipHeaders;
	}
	/**
	 * Leaves iStatusCode at 0 and the reason and headers null until the setters run.
	 */
	public RejectCallParams() {
	}
	
	
	public int getiStatusCode() {
		return iStatusCode;
	}
	public String getsReason() {
		return sReason;
	}
	public Vector<JuiceSipHeader> getvCustomSipHeaders() {
		return vCustomSipHeaders;
	}
	public void setiStatusCode(int iStatusCode) {
		this.iStatusCode = iStatusCode;
	}
	public void setsReason(String sReason) {
		this.sReason = sReason;
	}
	public void setvCustomSipHeaders(Vector<JuiceSipHeader> vCustomSipHeaders) {
		this.vCustomSipHeaders = vCustomSipHeaders;
	}
	
	
}
