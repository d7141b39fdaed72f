/*
 * Read-only view over a modify-call notification table. Each getter looks up its vtable slot: slot
 * 4 holds a short result code, slot 6 the call status and slot 8 the media info.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnModifyCallNoti extends Table {


    public final short getResultCode() {
        int o = __offset(4);
        // __offset returns 0 when the writer left the field out, so a missing code reads as 0, the
        // same as a stored 0.
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }


    public final jicMediaInfo getMediaInfo() {
        jicMediaInfo obj = new jicMediaInfo();
        int o = __offset(8);
        if (o != 0) {
            obj.init(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }


    public final CallStatusMessage getCallStatus() {
        CallStatusMessage obj = new CallStatusMessage();
        int o = __offset(6);
        if (o != 0) {
            obj.initWithBuffer(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
