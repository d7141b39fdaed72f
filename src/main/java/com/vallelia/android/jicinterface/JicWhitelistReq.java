/*
 * A FlatBuffers table type with no getters, carrying only a zero constant.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicWhitelistReq extends Table {
  public static final int DEFAULT_OFFSET = 0;

}
