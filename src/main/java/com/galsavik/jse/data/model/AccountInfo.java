/*
 * Account record mapped by Gson: each field is bound to a JSON key by its annotation. Renaming a
 * Java field therefore leaves the wire format unchanged, while editing an annotation changes it.
 * The constructor sets the identity strings and SMS support. Every other flag starts false and
 * changes only through its setter or when Gson fills it from a JSON key.
 */
package com.galsavik.jse.data.model;

import com.google.gson.annotations.SerializedName;

public class AccountInfo {
    /**
     * imsi, msisdn, mcc and mnc are kept as strings, so leading zeros in the values survive a
     * round trip.
     */
    @SerializedName("imsi")
    private String imsi;
    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("mcc")
    private String mcc;
    @SerializedName("mnc")
    private String mnc;
    @SerializedName("mode")
    private String mode;
    @SerializedName("mac_address")
    private String mac_address;
    /**
     * Gson matches keys case-sensitively, so this capitalised key only fills the field when the
     * JSON spells it exactly as SmsSupport.
     */
    @SerializedName("SmsSupport")
    private boolean SmsSupport = false;
    @SerializedName("VoiceMailSupport")
    private boolean VoiceMailSupport = false;
    @SerializedName("CentralizedCallWaiting")
    private boolean CentralizedCallWaiting = false;
    @SerializedName("CentralizedCallBlocking")
    private boolean CentralizedCallBlocking = false;
    @SerializedName("SelfHelpONTLogs")
    private boolean SelfHelpONTLogs = false;
    @SerializedName("JTCAutoWhitelist")
    private boolean JTCAutoWhitelist = false;
    /**
     * Holds a boolean, unlike mac_address above, which holds text.
     */
    @SerializedName("extn_mac_address")
    private boolean extn_mac_address = false;

    /**
     * Leaves the six other boolean flags at false; callers who need them set must use the setters.
     */
    public AccountInfo(String imsi, String msisdn, String mcc, String mnc, String mode, String mac_address, boolean smsSupport) {
        this.imsi = imsi;
        this.msisdn = msisdn;
        this.mcc = mcc;
        this.mnc = mnc;
        this.mode = mode;
        this.mac_address = mac_address;
        SmsSupport = smsSupport;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String albo) {
        this.mode = albo;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public boolean isSmsSupport() {
        return SmsSupport;
    }

    public void setSmsSupport(boolean smsSupport) {
        SmsSupport = smsSupport;
    }

    public boolean isVoiceMailSupport() {
        return VoiceMailSupport;
    }

    public void setVoiceMailSupport(boolean voiceMailSupport) {
        VoiceMailSupport = voiceMailSupport;
    }

    public boolean isCentralizedCallWaiting() {
        return CentralizedCallWaiting;
    }

    public void setCentralizedCallWaiting(boolean centralizedCallWaiting) {
        CentralizedCallWaiting = centralizedCallWaiting;
    }

    public boolean isCentralizedCallBlocking() {
        return CentralizedCallBlocking;
    }

    public void setCentralizedCallBlocking(boolean centralizedCallBlocking) {
        CentralizedCallBlocking = centralizedCallBlocking;
    }

    public boolean isSelfHelpONTLogs() {
        return SelfHelpONTLogs;
    }

    public void setSelfHelpONTLogs(boolean selfHelpONTLogs) {
        SelfHelpONTLogs = selfHelpONTLogs;
    }

    public boolean isJTCAutoWhitelist() {
        return JTCAutoWhitelist;
    }

    public void setJTCAutoWhitelist(boolean JTCAutoWhitelist) {
        this.JTCAutoWhitelist = JTCAutoWhitelist;
    }

    public boolean isExtn_mac_address() {
        return extn_mac_address;
    }

    public void setExtn_mac_address(boolean extn_mac_address) {
        this.extn_mac_address = extn_mac_address;
    }
}
