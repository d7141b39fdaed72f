/*
 * Reads a whitelist status table whose one field is a byte in slot 4, 0 when missing; initAt binds
 * the view to a buffer position.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class WhitelistStatus extends Table {

    public final void initAt(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public final byte getStatus() {
        int o = __offset(4);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    }
}
