/*
 * Reads and builds a URI table with a short type and two strings, username and host.
 * createJicImsUri writes slots 0 to 2, which the readers find at vtable offsets 4, 6 and 8;
 * getUriType, getUri and getDispName read those same three slots.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Structure to hold the URI type, user name and host
 */
@SuppressWarnings("unused")
public final class jicImsUri extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  public final short type() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final String username() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String host() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }

  /**
   * Both strings must already be created in the builder, because FlatBuffers objects cannot be
   * built nested. A zero offset or a type of 0 is left out of the table, and readers then report
   * null or 0.
   */
  public static int createJicImsUri(FlatBufferBuilder builder,
      short type,
      int usernameOffset,
      int hostOffset) {
    builder.startObject(3);
    builder.addOffset(2, hostOffset, 0);
    builder.addOffset(1, usernameOffset, 0);
    builder.addShort(0, type, 0);
    return builder.endObject();
  }
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final short getUriType() { int o = __offset(4); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final String getUri() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getDispName() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
}
