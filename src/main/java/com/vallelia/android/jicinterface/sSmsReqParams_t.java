/*
 * Reads an SMS request table: a short type at slot 4, an unsigned 32-bit message id at slot 6,
 * also readable as getSmsId, and a short result code at slot 8.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * SMS Request Params
 */
@SuppressWarnings("unused")
public final class sSmsReqParams_t extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  public final short type() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * Masking keeps ids above 2147483647 positive in the returned long.
   */
  public final long messageId() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final long getSmsId() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public final short getResultCode() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
