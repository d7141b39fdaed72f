/*
 * Reads an int event code, a sender string and a composing flag from slots 4, 6 and 8. A missing
 * field yields 0, null or false.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class On1To1ComposingEventNoti extends Table {

  public final int getEventCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final boolean isComposing() { int o = __offset(8); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
}
