/*
 * Reads a table holding one vector of jicImsUri tables under two accessor pairs:
 * participant/participantLength and getItem/getCount both read slot 4.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * List of participant URIs
 */
@SuppressWarnings("unused")
public final class jicConfParticipantList extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  /**
   * Returns null when the vector is absent; otherwise j must be below participantLength(), since
   * the index is not checked.
   */
  public final jicImsUri participant(int j) { jicImsUri obj = new jicImsUri(); int o = __offset(4); if (o != 0) { obj.__init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int participantLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final jicImsUri getItem(int j) { jicImsUri obj = new jicImsUri(); int o = __offset(4); if (o != 0) { obj.init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int getCount() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
}
