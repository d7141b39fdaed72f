/*
 * Bundles everything needed for app registration: the config file location, the local IP and its
 * type, the network connection type, and the optional config, capability and push objects. The two
 * constructors differ only in the network connection type. One fixes it to "wifi" and the other
 * takes it as an argument. A null config, capability or push argument is not stored, so the
 * matching getter returns null.
 */
package com.vallelia.android.juiceinterface;

public class AppRegParams {
    
    private AppConfigParams appConfigParams;
    private AppCapabilities appCapabilities;
    /**
     * Set to "wifi" by the shorter constructor. It is the only field with a default that is not
     * null or 0.
     */
    private String networkConnType;
    private String configFilePath;
    private String configFileName;
    private AppPushParams appPushParams;
    private String localIp;
    private int localIpType;
    /**
     * IPTYPE_V4 (0) is also the default, so localIpType reads as V4 unless a constructor or setter
     * gives another value.
     */
    public static final int IPTYPE_V4 =     0;
    public static final int IPTYPE_V6 =     1;
    
    public String getLocalIp() {
        return localIp;
    }

    
    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    /**
     * Returns localIpType (IPTYPE_V4 / IPTYPE_V6)
     */
    public int getLocalIpType() {
        return localIpType;
    }

    /**
     * Sets local IP type.
     * @param localIpType (IPTYPE_V4, IPTYPE_V6)
     */
    public void setLocalIpType(int localIpType) {
        this.localIpType = localIpType;
    }

    /**
     * Assigns the plain fields first and then goes through setters for the three optional objects.
     * A null object skips its setter and leaves that field null.
     */
    public AppRegParams(String configFilePath, String configFileName, String localIp, 
            int localIpType, AppConfigParams configParams, AppCapabilities capabilities, AppPushParams updatePnParams){

        this.configFilePath = configFilePath;
        this.configFileName = configFileName;
        this.localIp = localIp;
        this.localIpType = localIpType;
        this.networkConnType = "wifi";
        // The MSISDN logging below must come after setAppConfigParams. The second log line reads
        // this.appConfigParams, which is still null before the setter runs.
        if(configParams != null)
        {
            setAppConfigParams(configParams);
            // Logs the MSISDN twice, once from the argument and once from the stored field. Both
            // read the same AppConfigParams object.
            Logs.getLogInstance().juiceTestDebugLog("Juice:AppRegParams:configParams.getMsisdn()"+configParams.getMsisdn());
            Logs.getLogInstance().juiceTestDebugLog("Juice:AppRegParams:this.appRegParams.getMsisdn()"+this.appConfigParams.getMsisdn());
            
        }
        if(capabilities != null)
        {
            setAppCapabilities(capabilities);
        }
        if(updatePnParams != null)
        {
            setAppPushParams(updatePnParams);
        }
        
    }
    /**
     * Same as the constructor above, except that networkConnType comes from the caller. A null
     * argument is stored as null, so the "wifi" default does not apply here.
     */
    public AppRegParams(String configFilePath, String configFileName, String localIp, 
            int localIpType, String networkConnType, AppConfigParams configParams, AppCapabilities capabilities, AppPushParams updatePnParams){
        this.configFilePath = configFilePath;
        this.configFileName = configFileName;
        this.localIp = localIp;
        this.localIpType = localIpType;
        this.networkConnType = networkConnType;
        // Follows the same null-guarded steps as the first constructor, including the order of
        // setting before logging.
        if(configParams != null)
        {
            setAppConfigParams(configParams);
            Logs.getLogInstance().juiceTestDebugLog("Juice:AppRegParams:configParams.getMsisdn()"+configParams.getMsisdn());
            Logs.getLogInstance().juiceTestDebugLog("Juice:AppRegParams:this.appRegParams.getMsisdn()"+this.appConfigParams.getMsisdn());
            
        }
        if(capabilities != null)
        {
            setAppCapabilities(capabilities);
        }
        if(updatePnParams != null)
        {
            setAppPushParams(updatePnParams);
        }
        
    }
    
    /**
     * Returns "wifi" when the shorter constructor was used and nothing has reset the value.
     */
    public String getnetworkConnType() {
        return networkConnType;
    }


    public void setnetworkConnType(String networkConnType) {
        this.networkConnType = networkConnType;
    }
    
    public String getConfigFilePath() {
        return configFilePath;
    }
    
    public void setConfigFilePath(String configFilePath) {
        this.configFilePath = configFilePath;
    }
    
    public String getConfigFileName() {
        return configFileName;
    }
    
    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }
    
    /**
     * Returns the object passed in, not a copy, so changes made to it are seen by every holder.
     */
    public AppConfigParams getAppConfigParams() {
        return appConfigParams;
    }

    public void setAppConfigParams(AppConfigParams appConfigParams) {
        this.appConfigParams = appConfigParams;
    }
    
    public AppCapabilities getAppCapabilities() {
        return appCapabilities;
    }
    
    public void setAppCapabilities(AppCapabilities tempCapabilities) {
        this.appCapabilities = tempCapabilities;
    }
    
    /**
     * Returns AppPushParams (Push notification parameter)
     * @return AppPushParams.
     */
    public AppPushParams getAppPushParams() {
        return appPushParams;
    }
    
    /**
     * Sets Push notification params.
     @param updatePushParams push notification params.
     */
    public void setAppPushParams(AppPushParams updatePushParams) {
        this.appPushParams = updatePushParams;
    }
}
