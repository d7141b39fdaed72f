/*
 * Adds call fields to the shared base parameters: an int call type under "c_type", and source and
 * description strings. "c_type" and "des" are declared in each subclass rather than in the base,
 * because Gson rejects a class hierarchy that declares the same JSON key twice.
 */
package com.galsavik.jse.data.model.cdn;

import com.google.gson.annotations.SerializedName;

public class CdnCall extends CdnBaseParams {

    @SerializedName("c_type")
    private int callType;

    @SerializedName("csrc")
    private String callSource;

    @SerializedName("des")
    private String description;

    public String getCallSource() {
        return callSource;
    }

    public int getCallType() {
        return callType;
    }

    public String getDescription() {
        return description;
    }

    public void setCallSource(String callSource) {
        this.callSource = callSource;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
