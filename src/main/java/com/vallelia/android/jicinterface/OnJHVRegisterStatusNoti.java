/*
 * Reads an int from slot 4 and a boolean from slot 6, each through two getter names.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnJHVRegisterStatusNoti extends Table {

  public final int getStatusCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final boolean isRegistered() { int o = __offset(6); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  /**
   * Reads the same slot 4 int as getStatusCode, and getStatus below reads the same slot 6 byte as
   * isRegistered.
   */
  public final int getRegistrationId() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final boolean getStatus() { int o = __offset(6); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
}
