/*
 * Reads a make-call table: a short callId, a nested jicImsUri at slot 6 and a short result code at
 * slot 8. uri and getImsUri are identical lookups, and init matches __init.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Make Call Request Params
 */
@SuppressWarnings("unused")
public final class sMakeCallReqParams extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  public final short callId() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * Returns null when the URI field is absent; otherwise a new jicImsUri positioned at the
   * resolved child table.
   */
  public final jicImsUri uri() { jicImsUri obj = new jicImsUri(); int o = __offset(6); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final jicImsUri getImsUri() { jicImsUri obj = new jicImsUri(); int o = __offset(6); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final short getResultCode() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
