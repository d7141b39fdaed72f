/*
 * Reads a video table holding nested videoFmtpParams and imageAttr tables, a 16-bit value at slot
 * 8 and a flag at slot 10. The getX methods read the same slots, except that slot 8 is unsigned
 * through payloadType but signed through getFrameRate.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Video Params
 */
@SuppressWarnings("unused")
public final class videoParams extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  public final videoFmtpParams fmtpParams() { videoFmtpParams obj = new videoFmtpParams(); int o = __offset(4); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  /**
   * Returns null when absent; otherwise a new imageAttr over the resolved child table.
   */
  public final imageAttr imageAttr() { imageAttr obj = new imageAttr(); int o = __offset(6); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  /**
   * Masking with 0xFFFF makes a stored 0xFFFF read as 65535 here, while getFrameRate returns -1
   * for the same bytes.
   */
  public final int payloadType() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) & 0xFFFF : 0; }
  public final boolean isSupported() { int o = __offset(10); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final videoFmtpParams getFmtpParams() { videoFmtpParams obj = new videoFmtpParams(); int o = __offset(4); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final imageAttr getImageAttr() { imageAttr obj = new imageAttr(); int o = __offset(6); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final short getFrameRate() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final boolean getEnableOrig() { int o = __offset(10); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
}
