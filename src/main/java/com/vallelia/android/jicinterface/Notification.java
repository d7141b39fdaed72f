/*
 * Reads a one-byte union tag from slot 6 and its payload from slot 8. A caller chooses the Table
 * subclass by the tag first. getPayload then fills that object and returns it, or returns null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class Notification extends Table {

  public final byte getUnionType() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public final Table getPayload(Table obj) { int o = __offset(8); return o != 0 ? __union(obj, o) : null; }
}
