/*
 * Reads a session code, group id, failure reason and a short error code. The error code lives in
 * slot 10, after the reason in slot 8, even though it is declared first. Absent fields give 0 or
 * null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnGroupSessionCreateFailedNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getGroupId() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final short getErrorCode() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final String getReason() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
}
