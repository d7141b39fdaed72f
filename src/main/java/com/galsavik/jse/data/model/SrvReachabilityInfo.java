/*
 * Holds service reachability values that Gson maps from the JSON keys PcscfReachability and
 * CCSReachability, plus an unannotated request string, each read and written through plain
 * accessors.
 */
package com.galsavik.jse.data.model;

import com.google.gson.annotations.SerializedName;

public class SrvReachabilityInfo extends BaseModel {

    @SerializedName("PcscfReachability")
    private String pcscfReachability;
    @SerializedName("CCSReachability")
    private String ccsReachability = "-";
    private String request;

    public String getCcsReachability() {
        return ccsReachability;
    }

    public String getPcscfReachability() {
        return pcscfReachability;
    }

    public String getRequest() {
        return this.request;
    }

    public void setPcscfReachability(String str) {
        this.pcscfReachability = str;
    }

    public void setRequest(String str) {
        this.request = str;
    }

    public void setccsReachability(String str) {
        ccsReachability = str;
    }
}
