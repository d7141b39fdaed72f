/*
 * Collects diagnostics about the phone, the ONT, the network and the app into strings that Gson
 * writes under the keys named in the annotations. Several getters replace missing values with "-":
 * the IPv6 address when null or empty, CCS reachability and the PCSF IP when null, and the Wi-Fi
 * SSID when it contains the unknown ssid marker. Gson reads fields, not getters, so those
 * substitutions never reach the JSON. By Gson's default, null fields are left out of the output.
 */
package com.galsavik.jse.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Device, network and app diagnostics for self help.
 */
public class  SelfHelpInfo {
    /**
     * This field has a setter but no getter, so its value leaves only through serialization.
     */
    @SerializedName("feedback")
    private String feedback;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    @SerializedName("phone_os_info")
    private String phoneOSInfo;

    /**
     * Like feedback, platform has a setter and no getter and is read only through the ONT_platform
     * key.
     */
    @SerializedName("ONT_platform")
    private String platform;

    @SerializedName("ONT_version")
    private String ontVersion;
    @SerializedName("android_jse_model")
    private String androidModel;
    @SerializedName("app_version")
    private String appVersion;
    /**
     * Filled by setOntSerialNumber, whose name differs from the field, and read only through
     * serialization.
     */
    @SerializedName("ONT_serialNumber")
    private String serialNumber;
    @SerializedName("Internet_Connection")
    private String internetconnection;
    @SerializedName("NW_connection_type")
    private String networkConnectionType;
    @SerializedName("DNS_resolution")
    private String dnsResolution;
    /**
     * The key must be used exactly as spelled here for this field to be written or read.
     */
    @SerializedName("ccs_rechability")
    private String ccsReachability;
    @SerializedName("NW_reg_status")
    private String networkRegStatus;
    @SerializedName("jfv_reg_status")
    private String jfvregistrationStatus;
    @SerializedName("app_reg_status")
    private String appregistrationStatus;
    @SerializedName("last_knw_prov_status")
    private String lastknownProvisioningStatus;
    @SerializedName("PCSF_IP")
    private String pcsfIp;

    @SerializedName("WiFi_SSID")
    private String wifiSSID;
    @SerializedName("permission_granted")
    private String permissionsGranted;
    @SerializedName("push_serv_status")
    private String pushServicestatus;
    @SerializedName("app_config")
    private String appConfig;
    /**
     * Shares its Java name with ONTInfo's isConfigValid but uses a different JSON key, is_config.
     */
    @SerializedName("is_config")
    private String isConfigValid;
    @SerializedName("app_waiting")
    private String appWaiting;
    @SerializedName("IPv6_address")
    private String jfvIPv6Address;

    /**
     * A separate key from IPv6_address; its getter returns the stored value with no "-" fallback.
     */
    @SerializedName("IPv6_addrs")
    private String ipv6addrs;

    @SerializedName("app_call_setting")
    private String appCallSetting;
    @SerializedName("fln_num")
    private String flnNumber;

    /**
     * Returns "-" for null or empty, so "" gives "-". Only the getter substitutes; the field, and
     * therefore its JSON output, keep the raw value.
     */
    public String getJfvIPv6Address() {
        if (jfvIPv6Address != null && !jfvIPv6Address.isEmpty()) {
            return jfvIPv6Address;
        } else {
            return "-";
        }
    }

    public String getWifiSSID() {
        // Substring test, so any SSID containing unknown ssid in that exact lower-case form maps
        // to "-". contains needs a non-null string, so setWifiSSID must have run before this
        // getter is called.
        if (wifiSSID.contains("unknown ssid")) {
            return "-";
        } else {
            return wifiSSID;
        }
    }

    public void setJfvIPv6Address(String jfvIPv6Address) {
        this.jfvIPv6Address = jfvIPv6Address;
    }

    public String getAndroidModel() {
        return androidModel;
    }

    public void setAndroidModel(String androidModel) {
        this.androidModel = androidModel;
    }

    public String getAppCallSetting() {
        return appCallSetting;
    }

    public void setAppCallSetting(String appCallSetting) {
        this.appCallSetting = appCallSetting;
    }

    public String getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(String appConfig) {
        this.appConfig = appConfig;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppWaiting() {
        return appWaiting;
    }

    public void setAppWaiting(String appWaiting) {
        this.appWaiting = appWaiting;
    }

    public String getAppregistrationStatus() {
        return appregistrationStatus;
    }

    public void setAppregistrationStatus(String appregistrationStatus) {
        this.appregistrationStatus = appregistrationStatus;
    }

    public String getCcsReachability() {
        // Only null falls back to "-"; an empty string is returned as is, unlike in
        // getJfvIPv6Address.
        if (ccsReachability != null) {
            return ccsReachability;
        } else {
            return "-";
        }
    }

    public void setCcsReachability(String ccsReachability) {
        this.ccsReachability = ccsReachability;
    }

    public String getDnsResolution() {
        return dnsResolution;
    }

    public void setDnsResolution(String dnsResolution) {
        this.dnsResolution = dnsResolution;
    }

    public String getFlnNumber() {
        return flnNumber;
    }

    public void setFlnNumber(String flnNumber) {
        this.flnNumber = flnNumber;
    }

    public String getInternetconnection() {
        return internetconnection;
    }

    public void setInternetconnection(String internetconnection) {
        this.internetconnection = internetconnection;
    }

    public String getIpv6addrs() {
        return ipv6addrs;
    }

    public void setIpv6addrs(String ipv6addrs) {
        this.ipv6addrs = ipv6addrs;
    }

    public String getIsConfigValid() {
        return isConfigValid;
    }

    public void setIsConfigValid(String isConfigValid) {
        this.isConfigValid = isConfigValid;
    }

    public String getJfvregistrationStatus() {
        return jfvregistrationStatus;
    }

    public void setJfvregistrationStatus(String jfvregistrationStatus) {
        this.jfvregistrationStatus = jfvregistrationStatus;
    }

    public String getLastknownProvisioningStatus() {
        return lastknownProvisioningStatus;
    }

    public void setLastknownProvisioningStatus(String lastknownProvisioningStatus) {
        this.lastknownProvisioningStatus = lastknownProvisioningStatus;
    }

    public String getNetworkConnectionType() {
        return networkConnectionType;
    }

    public void setNetworkConnectionType(String networkConnectionType) {
        this.networkConnectionType = networkConnectionType;
    }

    public String getNetworkRegStatus() {
        return networkRegStatus;
    }

    public void setNetworkRegStatus(String networkRegStatus) {
        this.networkRegStatus = networkRegStatus;
    }

    public String getOntVersion() {
        return ontVersion;
    }

    public void setOntVersion(String ontVersion) {
        this.ontVersion = ontVersion;
    }

    public String getPcsfIp() {
        // Same null-only fallback as getCcsReachability.
        if (pcsfIp != null) {
            return pcsfIp;
        } else {
            return "-";
        }
    }

    public void setPcsfIp(String pcsfIp) {
        this.pcsfIp = pcsfIp;
    }

    public String getPermissionsGranted() {
        return permissionsGranted;
    }

    public void setPermissionsGranted(String permissionsGranted) {
        this.permissionsGranted = permissionsGranted;
    }

    public String getPhoneOSInfo() {
        return phoneOSInfo;
    }

    public void setPhoneOSInfo(String phoneOSInfo) {
        this.phoneOSInfo = phoneOSInfo;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPushServicestatus() {
        return pushServicestatus;
    }

    public void setPushServicestatus(String pushServicestatus) {
        this.pushServicestatus = pushServicestatus;
    }

    /**
     * Writes the serialNumber field, which is sent under the ONT_serialNumber key.
     */
    public void setOntSerialNumber(String num) {
        this.serialNumber = num;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }
}
