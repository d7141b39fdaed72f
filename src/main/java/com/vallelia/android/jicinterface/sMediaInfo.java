/*
 * Reads one media entry: a short media type, a nested mediaParams table, an int media id and an
 * unsigned 32-bit timestamp. Each value has a second getX reader on the same slot, so both change
 * together if the layout changes. Absent fields give 0 or null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Media Information Params
 */
@SuppressWarnings("unused")
public final class sMediaInfo extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  /**
   * Media type for which this params is intended for
   */
  public final short mediaType() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final mediaParams params() { mediaParams obj = new mediaParams(); int o = __offset(6); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  /**
   * Read as a signed int, unlike the timestamp, which is masked into an unsigned long.
   */
  public final int mediaId() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Parameter to indicate the time stamp
   */
  public final long timestamp() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  /**
   * Same lookup as params().
   */
  public final mediaParams getParams() { mediaParams obj = new mediaParams(); int o = __offset(6); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final short getMediaType() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final int getMediaId() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final long getTimestamp() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
}
