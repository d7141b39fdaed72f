/*
 * Reads an RCS status table: an int status code in slot 4, a short in slot 6, a string in slot 8
 * and a string in slot 10. Slots 6, 8 and 10 each have two getters under different names that
 * return identical values.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class RcsStatusMessage extends Table {

    /**
     * initAt must run before any getter, because every accessor reads bb and bb_pos.
     */
    public final void initAt(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public final int getStatusCode() {
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }
    public final String getReasonText() {
        int o = __offset(8);
        return o != 0 ? __string(o + bb_pos) : null;
    }
    public final short getFlags() {
        int o = __offset(6);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }

    public final String getMessageId() {
        int o = __offset(10);
        return o != 0 ? __string(o + bb_pos) : null;
    }
  public final short getRequestType() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final String getStatusText() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getStatusDetail() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
}
