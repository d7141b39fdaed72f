/*
 * A FlatBuffers table type that reads no fields and declares a single zero constant.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicTerminateCallReq extends Table {
  public static final int DEFAULT_OFFSET = 0;

}
