/*
 * Groups the device and subscriber identity strings handed in at registration: alias, MSISDN,
 * FQDN, device version, model, vendor, unique device id and app store version. All of them are set
 * by the single constructor and can be replaced one by one through the setters.
 */
package com.vallelia.android.juiceinterface;

public class AppConfigParams {
    

    /**
     * These IP-type values are also declared in AppRegParams, which is where the IP type is
     * actually stored.
     */
    public static final int IPTYPE_V4 = 0;
    public static final int IPTYPE_V6 = 1;
    private String alias;
    private String msisdn;
    private String fqdn;
    private String deviceVersion;
    private String deviceModelName;
    private String uniqueDevId;
    private String deviceVendor;
    private String playStoreVersion;

    /**
     * The first argument, instanceId_UUID, goes into uniqueDevId. The remaining arguments map to
     * fields of the same name in the order given. No argument is checked, so a null is stored as
     * null.
     */
    public AppConfigParams(String instanceId_UUID, String alias, String msisdn, String fqdn, String deviceVersion, 
            String deviceModelName, String deviceVendor, String playStoreVersion) {
        
        uniqueDevId = instanceId_UUID;
        this.alias = alias;
        this.msisdn = msisdn;
        this.fqdn = fqdn;
        this.deviceVersion = deviceVersion;
        this.deviceModelName = deviceModelName;
        this.deviceVendor = deviceVendor;
        this.playStoreVersion = playStoreVersion;
    }
    
    public String getAlias() {
        return alias;
    }
    
    public void setAlias(String alias) {
        this.alias = alias;
    }
    
    /**
     * Accessor names for the device fields start with a lowercase letter after get/set. Callers
     * must use these exact spellings.
     */
    public String getuniqueDevId() {
        return uniqueDevId;
    }
    
    public void setuniqueDevId(String Id) {
        this.uniqueDevId = Id;
    }
    
    public String getMsisdn() {
        return msisdn;
    }
    
    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public String getdeviceVersion() {
        return deviceVersion;
    }

    public void setdeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getdeviceModelName() {
        return deviceModelName;
    }

    public void setdeviceModelName(String deviceModel) {
        this.deviceModelName = deviceModel;
    }
 
    public String getDeviceVendor() {
        return deviceVendor;
    }
    
    public void setDeviceVendor(String deviceVendor) {
        this.deviceVendor = deviceVendor;
    }
    
    /**
     * Returns name of app play store version 
     @return String name
     */
    public String getPlayStoreVersion() {
        return playStoreVersion;
    }

    /**
     * Set the app play store version.
     @param playStoreVersion
     */
    public void setPlayStoreVersion(String playStoreVersion) {
        this.playStoreVersion = playStoreVersion;
    }

}
