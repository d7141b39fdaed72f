/*
 * Reads a FlatBuffers table with an int result code in slot 4, a nested whitelist status in slot 6
 * and an address string in slot 8. An absent field returns 0 or null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class JicOnDeWhitelistNoti extends Table {
  public final int getResultCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final WhitelistStatus getWhitelistStatus() {
    WhitelistStatus obj = new WhitelistStatus();
    int o = __offset(6);
    if (o != 0) {
      // The nested status is reached through __indirect and wrapped in a freshly allocated object
      // on each call.
      obj.initAt(__indirect(o + bb_pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }
  public final String getAddress() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
}
