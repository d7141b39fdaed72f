/*
 * Holds a group reason code. The field starts at 0, which is GROUP_REASON_NONE.
 */
package com.vallelia.android.juiceinterface;

public class GroupReason {
    int reason;
    public static final int GROUP_REASON_NONE = 0;
    public static final int GROUP_REASON_REJOIN_FAILED = 1;
    /**
     * GROUP_REASON_MAX (2) is one past the last real reason.
     */
    public static final int GROUP_REASON_MAX = 2;
    public int getReason() {
        return reason;
    }
    public void setReason(int reason) {
        this.reason = reason;
    }

}
