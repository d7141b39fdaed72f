/*
 * Mirrors the make-callback reader for the modify case: a status message sits in slot 4 and modify
 * parameters in slot 8. Both are reached by following a stored offset, and an unwritten field
 * gives null. Nothing here reads slot 6.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class ModifyCallbackMsgNoti extends Table {

  public final sModifyCallReqParams getParams() {
    sModifyCallReqParams obj = new sModifyCallReqParams();
    int o = __offset(8);
    if (o == 0) return null;
    obj.init(__indirect(o + bb_pos), bb);
    return obj;
  }

  public final CallStatusMessage getMessage() {
    CallStatusMessage obj = new CallStatusMessage();
    int o = __offset(4);
    if (o == 0) return null;
    obj.initWithBuffer(__indirect(o + bb_pos), bb);
    return obj;
  }
}
