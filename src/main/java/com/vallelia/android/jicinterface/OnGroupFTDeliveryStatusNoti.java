/*
 * Reads a session code, sender, receiver and short delivery status. The getters are declared out
 * of slot order: receiver reads slot 8 and sender reads slot 6, so their order in the source does
 * not match the buffer layout.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnGroupFTDeliveryStatusNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getReceiver() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final short getDeliveryStatus() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
