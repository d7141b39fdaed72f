/*
 * Declares a FlatBuffers table type with no accessors and a MESSAGE_TYPE of zero.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicSysResumeReq extends Table {
  public static final int MESSAGE_TYPE = 0;
}
