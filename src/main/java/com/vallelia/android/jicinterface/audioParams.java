/*
 * Reads audio codec parameters from a table: a boolean in slot 4, a string in slot 6 and shorts in
 * slots 8, 10, 12, 14, 16 and 18. Slots 4, 6, 12 and 16 each have two getters with different
 * names, and each pair returns identical values.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class audioParams extends Table {

    public final void initAt(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public final boolean isEnabled() {
        int o = __offset(4);
        // Any nonzero byte is true and a missing field is false; getOctetAlign reads this same
        // slot.
        return o != 0 && 0!=bb.get(o + bb_pos);
    }
    public final String getCodecName() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }
    public final short getChannels() {
        int o = __offset(8);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }
    public final short getSampleRate() {
        int o = __offset(10);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }
    public final short getPacketTime() {
        int o = __offset(12);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }
    public final short getBitrate() {
        int o = __offset(16);
        // getMaxBitrate reads this same slot 16; slot 14 is read only by getMaxPtime.
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }
    public final short getPayloadType() {
        int o = __offset(18);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }
  public final boolean getOctetAlign() { int o = __offset(4); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public final String getModeSet() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final short getPtime() { int o = __offset(12); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short getMaxPtime() { int o = __offset(14); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short getMaxBitrate() { int o = __offset(16); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
}
