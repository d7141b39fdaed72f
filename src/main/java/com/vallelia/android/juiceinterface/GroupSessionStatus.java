/*
 * Holds a group session state code. The field starts at 0, which is GROUP_SESSION_IDLE.
 */
package com.vallelia.android.juiceinterface;

public class GroupSessionStatus {
    
    int status;
    public static final int GROUP_SESSION_IDLE = 0;
    public static final int GROUP_SESSION_INITIATED = 1;
    public static final int GROUP_SESSION_CONNECTED = 2;
    public static final int GROUP_SESSION_DISCONNECTED = 3;
    /**
     * GROUP_SESSION_MAX (4) is one past the last real state, so valid states are 0 to 3.
     */
    public static final int GROUP_SESSION_MAX = 4;
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }

}
