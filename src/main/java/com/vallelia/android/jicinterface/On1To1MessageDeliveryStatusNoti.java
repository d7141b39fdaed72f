/*
 * Reads a message code, sender, receiver and short delivery status from slots 4, 6, 8 and 10 of
 * one FlatBuffers table. A field that is absent reads as 0 or null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class On1To1MessageDeliveryStatusNoti extends Table {

  public final int getMessageCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getReceiver() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public final short getDeliveryStatus() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
