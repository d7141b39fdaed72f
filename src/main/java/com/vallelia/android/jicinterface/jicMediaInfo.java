/*
 * Reads a table holding a vector of sMediaInfo tables; media/mediaLength and getItem/getCount are
 * two names for the same slot-4 lookup.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Media Information from UA
 */
@SuppressWarnings("unused")
public final class jicMediaInfo extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  /**
   * Each element is a 4-byte offset at j*4 past the vector start, resolved to its sMediaInfo
   * table; j must be below mediaLength(), unchecked here.
   */
  public final sMediaInfo media(int j) { sMediaInfo obj = new sMediaInfo(); int o = __offset(4); if (o != 0) { obj.__init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int mediaLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final sMediaInfo getItem(int j) { sMediaInfo obj = new sMediaInfo(); int o = __offset(4); if (o != 0) { obj.__init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int getCount() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
}
