/*
 * Reads a FlatBuffers table with an int result code in slot 4 and a short error code in slot 6,
 * each defaulting to 0.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicAppDeRegiFailureNoti extends Table {
  public final int getResultCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final short getErrorCode() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
