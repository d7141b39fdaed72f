/*
 * Reads an incoming call's fields, which are declared out of slot order. The number string is in
 * slot 4, the short media type in slot 6, the call-status table in slot 8, the media-info table in
 * slot 10 and the video flag in slot 12. Nested tables are reached through __indirect and return
 * null when absent, and the flag defaults to false.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnIncomingCallNoti extends Table {

  public final CallStatusMessage getCallStatus() {
    CallStatusMessage obj = new CallStatusMessage();
    int o = __offset(8);
    if (o == 0) return null;
    obj.initWithBuffer(__indirect(o + bb_pos), bb);
    return obj;
  }
  public final short getMediaType() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final String getNumber() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public final jicMediaInfo getMediaInfo() {
    jicMediaInfo obj = new jicMediaInfo();
    int o = __offset(10);
    if (o == 0) return null;
    obj.init(__indirect(o + bb_pos), bb);
    return obj;
  }
  public final boolean isVideoCall() { int o = __offset(12); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
}
