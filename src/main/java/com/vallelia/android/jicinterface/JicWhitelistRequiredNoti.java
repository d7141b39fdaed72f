/*
 * Reads one int result from the first FlatBuffers slot, giving 0 when it was not written.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicWhitelistRequiredNoti extends Table {

  public final int getResult() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
}
