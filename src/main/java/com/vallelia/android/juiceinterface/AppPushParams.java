/*
 * Holds the three push-notification strings used at registration: provider, parameter and prid.
 * All three are set through the constructor and changed through the setters.
 */
package com.vallelia.android.juiceinterface;

public class AppPushParams {
    String pnProvider;
    String pnParam;
    String pnPrid;
    
    /**
     * Takes pnPrid first, then provider and parameter, which is not the order the fields are
     * declared in. Callers must pass the arguments in this order.
     */
    public AppPushParams(String pnPrid, String pnProvider, String pnParam) {
        this.pnParam = pnParam;
        this.pnPrid = pnPrid;
        this.pnProvider =pnProvider;
    }
    public String getPnprovider() {
        return pnProvider;
    }
    public String getPnparam() {
        return pnParam;
    }
    public String getPnprid() {
        return pnPrid;
    }
    public void setPnprovider(String pnProvider) {
        this.pnProvider = pnProvider;
    }
    public void setPnparam(String pnParam) {
        this.pnParam = pnParam;
    }
    public void setPnprid(String pnPrid) {
        this.pnPrid = pnPrid;
    }

}
