/*
 * Reads a ringing notification whose only field, slot 4, is a call status table, returned as a new
 * wrapper or null when missing.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnRingingNoti extends Table {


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
