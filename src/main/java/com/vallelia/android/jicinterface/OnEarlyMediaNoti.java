/*
 * Reads a call-status table in slot 4, a short media type in slot 6 and a media-info table in slot
 * 8. It has the same layout as the connected notification, minus the established flag. Table
 * getters return null when their slot is empty.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnEarlyMediaNoti extends Table {

  public final CallStatusMessage getCallStatus() {
    CallStatusMessage obj = new CallStatusMessage();
    int o = __offset(4);
    if (o == 0) return null;
    obj.initWithBuffer(__indirect(o + bb_pos), bb);
    return obj;
  }
  public final short getMediaType() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final jicMediaInfo getMediaInfo() {
    jicMediaInfo obj = new jicMediaInfo();
    int o = __offset(8);
    if (o == 0) return null;
    obj.init(__indirect(o + bb_pos), bb);
    return obj;
  }
}
