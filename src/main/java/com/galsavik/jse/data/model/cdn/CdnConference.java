/*
 * Adds conference fields that Gson writes flat beside the inherited base keys: call type,
 * description, a long duration under "cdur", an int participant count under "cp", and a string
 * under "cc_mode".
 */
package com.galsavik.jse.data.model.cdn;

import com.google.gson.annotations.SerializedName;

public class CdnConference extends CdnBaseParams {

    @SerializedName("c_type")
    private int callType;

    @SerializedName("des")
    private String description;

    /**
     * Declared long, so values beyond the int range serialize without overflow; the unit is
     * whatever the caller stores.
     */
    @SerializedName("cdur")
    private long duration;

    @SerializedName("cp")
    private int participantCount;

    /**
     * The Java name searchtype maps to "cc_mode" here, while the field of the same name in
     * CdnVoiceSearch maps to "va".
     */
    @SerializedName("cc_mode")
    private String searchtype;

    public int getCallType() {
        return callType;
    }

    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public String getSearchtype() {
        return searchtype;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    public void setSearchtype(String searchtype) {
        this.searchtype = searchtype;
    }
}
