/*
 * Reads a session code, sender and receiver from slots 4 to 8, plus a nested file-info table in
 * slot 10.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class On1To1NewFileReceivedNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getReceiver() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Allocates a new ftInfo on every call, even when it then returns null because slot 10 is empty.
   */
  public final ftInfo getFileInfo() {
    ftInfo obj = new ftInfo();
    int o = __offset(10);
    if (o == 0) return null;
    obj.initAt(__indirect(o + bb_pos), bb);
    return obj;
  }
}
