/*
 * Reads a reject-callback notification: a call status table in slot 4 and a short code in slot 8.
 * getStatusMessage and getCallStatus read the same slot, as do getErrorCode and getResultCode.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class RejectCallbackMsgNoti extends Table {


    public final CallStatusMessage getStatusMessage() {
        CallStatusMessage obj = new CallStatusMessage();
        // A new wrapper is allocated on every call, even when the field turns out to be missing.
        int o = __offset(4);
        if (o != 0) {
            obj.initWithBuffer(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }


    public final short getErrorCode() {
        int o = __offset(8);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }
  public final CallStatusMessage getCallStatus() { CallStatusMessage obj = new CallStatusMessage(); int o = __offset(4); if (o != 0) { obj.initWithBuffer(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final short getResultCode() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
