/*
 * Wraps a Vector of VoiceMailInfo entries; the constructor and setter keep the caller's Vector
 * itself, so later changes to it show here.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class VoiceMailInfoList {
	Vector<VoiceMailInfo> voiceMailInfo;

	public VoiceMailInfoList(Vector<VoiceMailInfo> voiceMailInfo) {
		super();
		this.voiceMailInfo = voiceMailInfo;
	}

	public Vector<VoiceMailInfo> getVoiceMailInfo() {
		return voiceMailInfo;
	}

	public void setVoiceMailInfo(Vector<VoiceMailInfo> voiceMailInfo) {
		this.voiceMailInfo = voiceMailInfo;
	}

}
