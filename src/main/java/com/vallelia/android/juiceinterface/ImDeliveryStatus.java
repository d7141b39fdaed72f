/*
 * Carries one message or file delivery state as an int code for the RCS listener's delivery-status
 * callbacks.
 */
package com.vallelia.android.juiceinterface;

public class ImDeliveryStatus {

    public static final int IM_STATE_INVALID = -1;;

    public static final int IM_STATE_SEND_SUCCESS = 0;

    public static final int IM_STATE_SEND_FAIL = 1;

    public static final int IM_STATE_DELIVERED = 2;

    public static final int IM_STATE_DISPLAYED = 3;

    /**
     * One past IM_STATE_DISPLAYED; the setter accepts any int without checking it against this
     * range.
     */
    public static final int IM_STATE_MAX = 4;

    private int imDeliveryStatus;

    public int getImDeliveryStatus() {
        return imDeliveryStatus;
    }

    public void setImDeliveryStatus(int imDeliveryStatus) {
        this.imDeliveryStatus = imDeliveryStatus;
    }

}
