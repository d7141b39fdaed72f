package com.vallelia.android.juiceinterface;

/**
 * One member of a group chat as a participant update reports it: its status and its URI.
 */
public class ParticipantInfo {
    private short status;
    private String uri;

    public ParticipantInfo(short status, String uri) {
        this.status = status;
        this.uri = uri;
    }

    public short getStatus() {
        return status;
    }

    public String getUri() {
        return uri;
    }
}
