/*
 * Reads a rejected-call notification: a reason string in slot 4, a reject code in slot 6, a call
 * status table in slot 8 and a sub-code in slot 10.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnRejectedCallNoti extends Table {


    public final short getRejectCode() {
        int o = __offset(6);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }


    public final String getRejectReason() {
        int o = __offset(4);
        // __string decodes the stored UTF-8 bytes into a new String on each call; a missing field
        // gives null.
        return o != 0 ? __string(o + bb_pos) : null;
    }


    public final short getSubCode() {
        int o = __offset(10);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }


    public final CallStatusMessage getCallStatus() {
        CallStatusMessage obj = new CallStatusMessage();
        int o = __offset(8);
        if (o != 0) {
            obj.initWithBuffer(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
