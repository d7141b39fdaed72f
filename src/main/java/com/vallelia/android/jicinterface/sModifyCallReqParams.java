/*
 * Reads a modify-call table: a short mode at slot 4, a short callId at slot 6, a nested
 * jicMediaInfo at slot 8 and a short result code at slot 10. Absent fields give 0 or null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Modify Call Request Params
 */
@SuppressWarnings("unused")
public final class sModifyCallReqParams extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  public final short mode() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short callId() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final jicMediaInfo mediaInfo() { jicMediaInfo obj = new jicMediaInfo(); int o = __offset(8); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  /**
   * Reads the same slot 4 as mode(), so the mode and the media mode bit mask are one stored short.
   */
  public final short getMediaModeBitMask() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final jicMediaInfo getMediaInfo() { jicMediaInfo obj = new jicMediaInfo(); int o = __offset(8); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final short getResultCode() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
