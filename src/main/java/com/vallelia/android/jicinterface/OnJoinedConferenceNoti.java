/*
 * Reads only the nested call-status table in slot 4, returning null if that field is absent.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnJoinedConferenceNoti extends Table {

  public final CallStatusMessage getCallStatus() {
    CallStatusMessage obj = new CallStatusMessage();
    int o = __offset(4);
    if (o == 0) return null;
    obj.initWithBuffer(__indirect(o + bb_pos), bb);
    return obj;
  }
}
