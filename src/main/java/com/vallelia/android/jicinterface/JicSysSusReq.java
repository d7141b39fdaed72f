/*
 * An empty FlatBuffers table type with no field getters and only a zero constant.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicSysSusReq extends Table {
  public static final int DEFAULT_OFFSET = 0;

}
