/*
 * Reads an int session code from slot 4 and two strings, a session id and a group id, from slots 6
 * and 8.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnGroupSessionConnectedNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getSessionId() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getGroupId() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
}
