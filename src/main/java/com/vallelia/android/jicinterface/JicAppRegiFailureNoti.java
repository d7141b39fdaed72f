/*
 * Reads a FlatBuffers table holding a byte payload in slot 4, an int result code in slot 6 and a
 * short error code in slot 8.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class JicAppRegiFailureNoti extends Table {
  public final int getResultCode() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Returns a ByteBuffer view of the byte vector (element size 1), or null when the payload is
   * absent.
   */
  public final ByteBuffer getPayload() { return __vector_as_bytebuffer(4, 1); }
  public final short getErrorCode() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
