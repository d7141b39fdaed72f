/*
 * Adds voice-search fields to the shared base parameters: call type under "c_type", description
 * under "des", and searchtype under "va". The primitive callType defaults to 0 and Gson always
 * writes it, unlike null strings.
 */
package com.galsavik.jse.data.model.cdn;

import com.google.gson.annotations.SerializedName;

public class CdnVoiceSearch extends CdnBaseParams {
    @SerializedName("c_type")
    private int callType;

    @SerializedName("des")
    private String description;

    @SerializedName("va")
    private String searchtype;

    public int getCallType() {
        return callType;
    }

    public String getDescription() {
        return description;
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

    public void setSearchtype(String searchtype) {
        this.searchtype = searchtype;
    }
}
