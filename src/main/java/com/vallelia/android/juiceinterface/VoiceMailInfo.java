/*
 * Describes one voicemail entry by uid, caller and timestamp, all kept as plain strings with no
 * parsing or checks.
 */
package com.vallelia.android.juiceinterface;

public class VoiceMailInfo {
	private String caller;

	private String timeStamp;

	private String uid;

	/**
	 * Takes uid first, then caller, then timeStamp.
	 */
	public VoiceMailInfo(String uid, String caller, String timeStamp) {
		super();
		this.caller = caller;
		this.uid = uid;
		this.timeStamp = timeStamp;
	}

	public String getCaller() {
		return caller;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public String getUid() {
		return uid;
	}

	public void setCaller(String caller) {
		this.caller = caller;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
