/*
 * Gson-mapped holder for one call waiting status string, set by the constructor, the setter or
 * JSON.
 */
package com.galsavik.jse.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Holds the call waiting status.
 */
public class CallWaitingStatusInfo {
    /**
     * The JSON key includes a trailing equals sign, so only input using exactly that key fills
     * this field.
     */
    @SerializedName("CallWaitingstatus=")
    private String CallWaitingstatus;

    public CallWaitingStatusInfo(String callWaitingstatus) {
        CallWaitingstatus = callWaitingstatus;
    }

    public String getCallWaitingstatus() {
        return CallWaitingstatus;
    }

    public void setCallWaitingstatus(String callWaitingstatus) {
        CallWaitingstatus = callWaitingstatus;
    }
}
