/*
 * Reads the nested call-status table stored in slot 4, returning null when it is missing.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnConferenceEstablishedNoti extends Table {

  public final CallStatusMessage getCallStatus() {
    CallStatusMessage obj = new CallStatusMessage();
    int o = __offset(4);
    if (o == 0) return null;
    obj.initWithBuffer(__indirect(o + bb_pos), bb);
    return obj;
  }
}
