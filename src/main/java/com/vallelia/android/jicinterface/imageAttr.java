/*
 * Reads a video image-attribute table from a FlatBuffers buffer: an unsigned 32-bit bit rate and
 * two vectors of videoRes tables. Absent fields give 0, null or length 0. getSet, getSendCondition
 * and getRecvCondition read the same slots as bitrate, supportedResolution and resolution.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

@SuppressWarnings("unused")
public final class imageAttr extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  /**
   * Video Bit Rate
   */
  public final long bitrate() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  /**
   * Element j's 4-byte offset sits at j*4 past the vector start; j must stay below
   * resolutionLength(), as the index is not checked here.
   */
  public final videoRes resolution(int j) { videoRes obj = new videoRes(); int o = __offset(8); if (o != 0) { obj.__init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int resolutionLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public final videoRes supportedResolution(int j) { videoRes obj = new videoRes(); int o = __offset(6); if (o != 0) { obj.__init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int supportedResolutionLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Same slot as bitrate(); the mask turns a stored 0xFFFFFFFF into 4294967295 rather than -1.
   */
  public final long getSet() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public final videoRes getSendCondition(int j) { videoRes obj = new videoRes(); int o = __offset(6); if (o != 0) { obj.__init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int getSendConditionCount() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public final videoRes getRecvCondition(int j) { videoRes obj = new videoRes(); int o = __offset(8); if (o != 0) { obj.__init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int getRecvConditionCount() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
}
