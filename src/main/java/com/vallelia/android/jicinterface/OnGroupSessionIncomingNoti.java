/*
 * Reads an int session code from slot 4 and three strings from slots 6, 8 and 10: sender, group id
 * and subject. A string that was not written returns null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnGroupSessionIncomingNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getGroupId() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getSubject() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
}
