/*
 * Reads a transfer code, sender, receiver and short delivery status from four consecutive
 * FlatBuffers slots, 4 through 10. Each getter returns 0 or null when its field was not written.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class On1To1FTDeliveryStatusNoti extends Table {

  public final int getTransferCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getReceiver() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public final short getDeliveryStatus() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
