/*
 * Serializable holder for one call log date kept as text, in whatever format the caller supplies.
 */
package com.galsavik.jse.data.model;

/**
 * Holds the date of a call log.
 */
public class CallLogDate extends BaseModel {
    private String callLogDate;

    public CallLogDate(String calllogDate) {
         this.callLogDate = calllogDate;
    }

    public void setCallLogDate(String callLogDate) {
        this.callLogDate = callLogDate;
    }

    public String getCallLogDate() {
        return callLogDate;
    }
}
