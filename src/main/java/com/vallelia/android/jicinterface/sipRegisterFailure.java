/*
 * Reads a one-field table holding a short SIP error code; errorCode and getStatusCode both read
 * slot 4 and give 0 when it is absent, and init repeats __init.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Sip Registration Failure Report
 */
@SuppressWarnings("unused")
public final class sipRegisterFailure extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  /**
   * SIP error code
   */
  public final short errorCode() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final short getStatusCode() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
