/*
 * Reads a FlatBuffers table with add-participant request parameters in slot 8 and a call status
 * message in slot 4, each returned as null when absent.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class AddParticipantCallbackMsgNoti extends Table {
  public final sAddParticipantReqParams getAddParticipantReqParams() {
    // A new wrapper is allocated on every call, so repeated calls return distinct objects over the
    // same buffer.
    sAddParticipantReqParams obj = new sAddParticipantReqParams();
    int o = __offset(8);
    if (o != 0) {
      obj.init(__indirect(o + bb_pos), bb);
    } else {
      obj = null;
    }
    return obj;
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
