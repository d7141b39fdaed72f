/*
 * Holds the result of a successful SIP registration: the associated URIs, the registered contact
 * URIs, an expiry value and the domain name.
 */
package com.vallelia.android.juiceinterface;

import java.util.ArrayList;

public class SipRegSuccess {

	/**
	 * Both lists are stored and returned as the same ArrayList references passed in, so the caller
	 * and this object share them, and either list may be null.
	 */
	ArrayList<JioImsUri> regPAssociatedUri = null;
	ArrayList<JioImsUri> regContactsUri = null;
	long expires;
	String domainName;

	/**
	 * Every argument is stored without checks or copies.
	 */
	public SipRegSuccess(ArrayList<JioImsUri> regPAssociatedUri,
			ArrayList<JioImsUri> regContactsUri, long expires,
			String domainName) {
		super();
		this.regPAssociatedUri = regPAssociatedUri;
		this.regContactsUri = regContactsUri;
		this.expires = expires;
		this.domainName = domainName;
	}

	public String getDomainName() {
		return domainName;
	}

	public long getExpires() {
		return expires;
	}

	public ArrayList<JioImsUri> getRegContactsUri() {
		return regContactsUri;
	}

	public ArrayList<JioImsUri> getRegPAssociatedUri() {
		return regPAssociatedUri;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setExpires(long expires) {
		this.expires = expires;
	}

	public void setRegContactsUri(ArrayList<JioImsUri> regContactsUri) {
		this.regContactsUri = regContactsUri;
	}

	public void setRegPAssociatedUri(ArrayList<JioImsUri> regPAssociatedUri) {
		this.regPAssociatedUri = regPAssociatedUri;
	}

}
