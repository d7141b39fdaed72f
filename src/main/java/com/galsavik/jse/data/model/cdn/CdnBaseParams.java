/*
 * Holds the string fields shared by the event models in this package, each mapped by Gson to the
 * short JSON key in its @SerializedName annotation. CdnCall, CdnConference and CdnVoiceSearch
 * extend it. Gson reads and writes these inherited fields together with each subclass's own, at
 * the top level of one JSON object. Beyond plain getters and setters there is no logic, and under
 * Gson's default settings a field left null is left out of the output.
 */
package com.galsavik.jse.data.model.cdn;

import com.google.gson.annotations.SerializedName;

public class CdnBaseParams {
    /**
     * The wire key is the annotation value, not the Java name. Renaming a field keeps the JSON
     * unchanged, but editing an annotation changes the key the other side receives.
     */
    @SerializedName("Ven")
    private String vendor;

    @SerializedName("Plat")
    private String platform;

    @SerializedName("Mod")
    private String mod;

    @SerializedName("Dev")
    private String device;

    @SerializedName("Num")
    private String number;

    @SerializedName("NW")
    private String network;

    /**
     * The time is stored as a plain string, so no format or time zone is enforced here; whoever
     * sets it decides the representation.
     */
    @SerializedName("TS")
    private String time;

    @SerializedName("Loc")
    private String location;

    @SerializedName("UA")
    private String ua;

    @SerializedName("evVr")
    private String evVr;

    @SerializedName("imsi")
    private String imsi;

    @SerializedName("locale")
    private String locale;


    public String getDevice() {
        return device;
    }

    public String getEvVr() {
        return evVr;
    }

    public String getImsi() {
        return imsi;
    }

    public String getLocale() {
        return locale;
    }

    public String getLocation() {
        return location;
    }

    public String getMod() {
        return mod;
    }

    public String getNetwork() {
        return network;
    }

    public String getNumber() {
        return number;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTime() {
        return time;
    }

    public String getUa() {
        return ua;
    }

    public String getVendor() {
        return vendor;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setEvVr(String evVr) {
        this.evVr = evVr;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
