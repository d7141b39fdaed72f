/*
 * Reads a table with a short callId at slot 4 and a short result code at slot 6, each 0 when
 * absent. __init and init set the same position and buffer.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Add Participant Params
 */
@SuppressWarnings("unused")
public final class sAddParticipantReqParams extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  public final short callId() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final short getResultCode() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
