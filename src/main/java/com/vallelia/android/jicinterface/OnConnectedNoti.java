/*
 * Reads a call-status table from slot 4, a short media type from slot 6, a nested media-info table
 * from slot 8 and an established flag from slot 10. The two table getters follow stored offsets
 * and return null for absent fields.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnConnectedNoti extends Table {

  /**
   * Each call creates a fresh CallStatusMessage, so two calls give two separate objects over the
   * same bytes.
   */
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
  /**
   * Any nonzero byte counts as true, and a missing field reads as false.
   */
  public final boolean isEstablished() { int o = __offset(10); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
}
