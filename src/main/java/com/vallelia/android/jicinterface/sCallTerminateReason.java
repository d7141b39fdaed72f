/*
 * Reads a table with one short code; code() and getReasonCode() both read slot 4 and return 0 when
 * it is absent, and init repeats __init.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * terminate Reason
 */
@SuppressWarnings("unused")
public final class sCallTerminateReason extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  public final short code() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final short getReasonCode() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
