/*
 * Reads a session code, sender, file URL and a nested file-info table. The getters are not in slot
 * order: the file URL is in slot 8, the sender in slot 6, and the file info in slot 10.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnGroupNewFileReceivedNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getFileUrl() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final ftInfo getFileInfo() {
    ftInfo obj = new ftInfo();
    int o = __offset(10);
    if (o == 0) return null;
    obj.initAt(__indirect(o + bb_pos), bb);
    return obj;
  }
}
