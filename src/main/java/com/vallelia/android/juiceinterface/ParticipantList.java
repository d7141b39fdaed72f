/*
 * Wraps a vector of ParticipantInfo entries, holding the vector passed in rather than a copy, so
 * later changes to it are seen here.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class ParticipantList {
	
	Vector<ParticipantInfo> participantInfos;

	public ParticipantList(Vector<ParticipantInfo> participantInfos) {
		super();
		this.participantInfos = participantInfos;
	}

	public Vector<ParticipantInfo> getParticipantInfos() {
		return participantInfos;
	}

	public void setParticipantInfos(Vector<ParticipantInfo> participantInfos) {
		this.participantInfos = participantInfos;
	}


}
