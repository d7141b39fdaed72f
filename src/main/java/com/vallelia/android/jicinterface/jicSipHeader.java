/*
 * Builds a table pairing a SIP header name string with its value string.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Structure to pass a SIP header name and value
 */
@SuppressWarnings("unused")
public final class jicSipHeader extends Table {
  /**
   * Both string offsets must be created beforehand; a zero offset leaves that field out.
   */
  public static int createJicSipHeader(FlatBufferBuilder builder,
      int headerNameOffset,
      int headerValueOffset) {
    builder.startObject(2);
    builder.addOffset(1, headerValueOffset, 0);
    builder.addOffset(0, headerNameOffset, 0);
    return builder.endObject();
  }
}
