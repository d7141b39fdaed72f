/*
 * Reads a FlatBuffers table with an int error code in slot 4 and a nested failure table in slot 6.
 * The nested table is returned as a new wrapper, or null when absent.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicSipRegiFailureNoti extends Table {
  public final int getErrorCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final sipRegisterFailure getSipRegisterFailure() {
    sipRegisterFailure obj = new sipRegisterFailure();
    int o = __offset(6);
    if (o != 0) {
      obj.init(__indirect(o + bb_pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
}
