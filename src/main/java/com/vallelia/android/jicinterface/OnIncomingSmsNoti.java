/*
 * Reads a nested call-status table from slot 4 and a sender string from slot 6, each null when
 * missing.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnIncomingSmsNoti extends Table {

  public final CallStatusMessage getCallStatus() {
    CallStatusMessage obj = new CallStatusMessage();
    int o = __offset(4);
    if (o == 0) return null;
    obj.initWithBuffer(__indirect(o + bb_pos), bb);
    return obj;
  }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
}
