/*
 * Reads a FlatBuffers table holding one 32-bit result code in slot 4, or 0 when absent.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicSipDeRegiSuccessNoti extends Table {
  public final int getResultCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
}
