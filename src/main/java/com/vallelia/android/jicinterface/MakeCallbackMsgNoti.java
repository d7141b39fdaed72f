/*
 * Reads two nested tables from a FlatBuffers message: a status message in slot 4 and call
 * parameters in slot 8, the third field (slot 6 is never read). Each getter follows the stored
 * offset with __indirect and returns null when its field is absent.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class MakeCallbackMsgNoti extends Table {

  public final sMakeCallReqParams getParams() {
    sMakeCallReqParams obj = new sMakeCallReqParams();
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
