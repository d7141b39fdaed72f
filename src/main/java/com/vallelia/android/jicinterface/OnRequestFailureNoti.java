/*
 * Reads a request-failure notification: a type byte in slot 4 and a union detail table in slot 6,
 * which is loaded into the Table the caller passes.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnRequestFailureNoti extends Table {


    public final byte getFailureType() {
        int o = __offset(4);
        return o != 0 ? bb.get(o + bb_pos) : (byte) 0;
    }


    public final Table getFailureDetail(Table obj) {
        int o = __offset(6);
        return o != 0 ? __union(obj, o) : null;
    }
  /**
   * Reads slot 4 just as getFailureType does, so both return the same byte.
   */
  public final byte getRequestType() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
}
