/*
 * A field-less FlatBuffers table type; it holds just a zero-valued constant.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicUpdateAppCapabilitiyReq extends Table {
  public static final int DEFAULT_OFFSET = 0;

}
