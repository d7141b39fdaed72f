/*
 * Reads a termination notification: a call status table in slot 4 and a terminate-reason table in
 * slot 6, each returned as a new wrapper or null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnTerminationNoti extends Table {


    public final sCallTerminateReason getTerminateReason() {
        sCallTerminateReason obj = new sCallTerminateReason();
        int o = __offset(6);
        if (o != 0) {
            // The reason wrapper is handed the same ByteBuffer reference as this notification.
            obj.init(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }


    public final CallStatusMessage getCallStatus() {
        CallStatusMessage obj = new CallStatusMessage();
        int o = __offset(4);
        if (o != 0) {
            obj.initWithBuffer(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
