/*
 * Reads a session code, sender and composing flag from slots 4, 6 and 8, plus a group name in slot
 * 10. Absent fields give 0, null or false.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnGroupComposingEventNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final boolean isComposing() { int o = __offset(8); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public final String getGroupName() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
}
