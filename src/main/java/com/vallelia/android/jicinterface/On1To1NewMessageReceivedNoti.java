/*
 * Reads an int session code and three strings (sender, receiver and message text) from slots 4, 6,
 * 8 and 10. Absent strings come back as null and an absent code as 0.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class On1To1NewMessageReceivedNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getReceiver() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getMessageText() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
}
