/*
 * Reads RCS capability booleans from a table: slot 4 through isChatSupported and getImCapability,
 * slot 6 video, and slot 8 file transfer. A missing field reads false.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class RcsCapabilities extends Table {

    public final void initAt(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public final boolean isVideoSupported() {
        int o = __offset(6);
        // Any nonzero stored byte counts as true.
        return o != 0 && 0!=bb.get(o + bb_pos);
    }

    public final boolean isChatSupported() {
        int o = __offset(4);
        return o != 0 && 0!=bb.get(o + bb_pos);
    }
  public final boolean getImCapability() { int o = __offset(4); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public final boolean getFtCapability() { int o = __offset(8); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
}
