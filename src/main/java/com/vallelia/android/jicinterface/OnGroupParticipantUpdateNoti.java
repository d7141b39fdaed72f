/*
 * Reads a session code, a group id and a vector of participant tables in slot 8.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnGroupParticipantUpdateNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getGroupId() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final partiicapInfo getParticipant(int j) {
    partiicapInfo obj = new partiicapInfo();
    int o = __offset(8);
    if (o == 0) return null;
    // The index j must lie in 0 to getParticipantCount() minus 1, and it is not range-checked.
    // Each vector element is a 4-byte offset, so for j = 2 the entry at vector start + 8 is
    // followed.
    obj.init(__indirect(j * 4 + __vector(o)), bb);
    return obj;
  }
  public final int getParticipantCount() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
}
