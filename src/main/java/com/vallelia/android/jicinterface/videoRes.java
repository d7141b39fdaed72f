/*
 * Reads a two-short table, width at slot 4 and height at slot 6; getFirst and getSecond return the
 * same values, and both are 0 when a field is absent.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Video Resolution
 */
@SuppressWarnings("unused")
public final class videoRes extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  public final short width() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short height() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short getFirst() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short getSecond() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
