/*
 * Reads a FlatBuffers table with optional SMS request parameters in slot 8 and a 32-bit result
 * code in slot 6. An absent field yields null or 0.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class AcceptSmsCallbackMsgNoti extends Table {
  public final sSmsReqParams_t getSmsReqParams() {
    sSmsReqParams_t obj = new sSmsReqParams_t();
    int o = __offset(8);
    if (o != 0) {
      obj.init(__indirect(o + bb_pos), bb);
    } else {
      obj = null;
    }
    return obj;
  }

  public final int getResultCode() {
    int o = __offset(6);
    // A missing field and a stored zero both return 0 and cannot be told apart.
    return o != 0 ? bb.getInt(o + bb_pos) : 0;
  }
}
