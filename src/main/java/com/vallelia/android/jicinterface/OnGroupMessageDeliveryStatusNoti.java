/*
 * Reads a session code from slot 4, sender from slot 6, message id from slot 8 and a short
 * delivery status from slot 10. A missing field yields 0 or null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnGroupMessageDeliveryStatusNoti extends Table {

  public final int getSessionCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getSender() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getMessageId() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public final short getDeliveryStatus() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
