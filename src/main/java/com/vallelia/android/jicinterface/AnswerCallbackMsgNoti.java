/*
 * Reads a FlatBuffers table whose result code is a 16-bit short in slot 8 and whose call status
 * message sits in slot 4. A missing field gives 0 or null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class AnswerCallbackMsgNoti extends Table {
  public final short getResultCode() {
    int o = __offset(8);
    return o != 0 ? bb.getShort(o + bb_pos) : 0;
  }

  public final CallStatusMessage getCallStatusMessage() {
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
