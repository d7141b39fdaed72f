/*
 * Gson-mapped description of the ONT, holding platform, model, serial number and several status
 * values read from JSON keys. The request field has no annotation, so Gson matches it by its own
 * field name.
 */
package com.galsavik.jse.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * This class is used to store information about ONT.
 */
public class ONTInfo extends BaseModel {
    @SerializedName("SwVersion")
    private String swVersion;
    @SerializedName("Plat")
    private String plat;
    @SerializedName("ModelNum")
    private String modelNum;
    @SerializedName("serNmb")
    private String serNmb;
    /**
     * The only Boolean wrapper field: it stays null when the key is absent, which callers must
     * tell apart from false.
     */
    @SerializedName("JFVRegStatus")
    private Boolean jfvRegStatus;
    /**
     * Availability and config validity are strings, not booleans, and carry whatever text the JSON
     * holds.
     */
    @SerializedName("IPv6Available")
    private String iPv6Available;
    @SerializedName("IsConfigValid")
    private String isConfigValid;
    private String request;

    /**
     * All fields start null until Gson or the setters fill them.
     */
    public ONTInfo() {
    }

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getModelNum() {
        return modelNum;
    }

    public void setModelNum(String modelNum) {
        this.modelNum = modelNum;
    }

    public String getSerNmb() {
        return serNmb;
    }

    public void setSerNmb(String serNmb) {
        this.serNmb = serNmb;
    }

    public Boolean getJfvRegStatus() {
        return jfvRegStatus;
    }

    public void setJfvRegStatus(Boolean jfvRegStatus) {
        this.jfvRegStatus = jfvRegStatus;
    }

    public String getIPv6Available() {
        return iPv6Available;

    }
    public void setIPv6Available(String iPv60) {
        this.iPv6Available = iPv60;

    }
    public String getIsConfigValid() {
        return isConfigValid;
    }

    public void setIsConfigValid(String isConfigValid) {
        this.isConfigValid = isConfigValid;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }
}
