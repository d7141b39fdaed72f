package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class JuiceBuffer extends Table {
  public static final int DEFAULT_OFFSET = 0;

  // Reads the root table offset stored at the buffer's current position.
  public static JuiceBuffer wrap(ByteBuffer packet) {
    JuiceBuffer juice = new JuiceBuffer();
    // Changes the byte order of the caller's buffer; FlatBuffers data is little-endian.
    packet.order(ByteOrder.LITTLE_ENDIAN);
    int start = packet.getInt(packet.position());
    // If the position is 16 and it holds 12, the table starts at 28.
    juice.bb_pos = packet.position() + start;
    juice.bb = packet;
    return juice;
  }

  public final byte getFlags() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  // JuiceInterfaceImpl.receiveData reads the notification slot from another package.
  @Override public int __offset(int vtable_offset) { return super.__offset(vtable_offset); }
  @Override public Table __union(Table t, int offset) { return super.__union(t, offset); }
}
