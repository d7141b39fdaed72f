/*
 * Wraps a FlatBuffers table at a position and buffer set by initWithBuffer or init. Getters read
 * int fields from slots 4 and 6, with slot 6 read as unsigned.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class CallStatusMessage extends Table {
  /**
   * Must be called before any getter, because bb and bb_pos start unset.
   */
  public final void initWithBuffer(int _i, ByteBuffer _bb) { bb_pos = _i; bb = _bb; }

  public final int getStatus() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Masking with 0xFFFFFFFFL widens the stored 32-bit value as unsigned, so a stored -1 reads as
   * 4294967295 rather than -1.
   */
  public final long getUnsignedTimestamp() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final int getSessionId() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final long getCallId() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
}
