/*
 * Reads a participant table with a URI string at slot 4 and a short status at slot 6. getUri and
 * getStatus read the same slots as uri and status, giving null or 0 when a field is absent.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * each partiicapinfo will hold the participant's URI
 */
@SuppressWarnings("unused")
public final class partiicapInfo extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  public final String uri() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public final short status() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final String getUri() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public final short getStatus() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
