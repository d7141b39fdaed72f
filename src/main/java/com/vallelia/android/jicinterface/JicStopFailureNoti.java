/*
 * Reads a FlatBuffers table holding one 16-bit error code in slot 4, or 0 when absent.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicStopFailureNoti extends Table {
  public final short getErrorCode() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
