/*
 * Reads a terminate-callback notification: a call status table in slot 4 and a short result code
 * in slot 8, which reads 0 when missing.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class TerminateCallbackMsgNoti extends Table {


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


    public final short getResultCode() {
        int o = __offset(8);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }

}
