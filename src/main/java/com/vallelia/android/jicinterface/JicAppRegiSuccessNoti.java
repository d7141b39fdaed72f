/*
 * Reads a FlatBuffers table with an int result code in slot 6 and an app id string in slot 4,
 * giving 0 or null when absent.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicAppRegiSuccessNoti extends Table {
  public final int getResultCode() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getAppId() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
}
