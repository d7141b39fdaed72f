/*
 * Holds one SIP header as a mutable name and value pair of strings; MakeCallParams and
 * RejectCallParams carry these in vectors of custom headers.
 */
package com.vallelia.android.juiceinterface;

public class JuiceSipHeader {

	String SipHeaderName;
	String SipHeaderValue;
	/**
	 * Neither string is checked, so a null name or value is kept as given.
	 */
	public JuiceSipHeader(String SipHeaderName,String SipHeaderValue) {
		this.SipHeaderName = SipHeaderName;
		this.SipHeaderValue = SipHeaderValue;
	}
	public String getSipHeaderName() {
	
		return this.SipHeaderName;
	}
	public String getSipHeaderValue() {
		return this.SipHeaderValue;
	}
	public void setSipHeaderName(String SipHeaderName) {
		this.SipHeaderName = SipHeaderName;
	}
	public void setSipHeaderValue(String SipHeaderValue) {
		this.SipHeaderValue = SipHeaderValue;
	}
	
}
