/*
 * Reads a codec description table: a short id in slot 4, four unsigned 32-bit values in slots 6 to
 * 12 widened to long, and nested audio and video parameter tables in slots 14 and 16.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class codecInfo extends Table {

    public final void initAt(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }

    public final short getCodecId() {
        int o = __offset(4);
        return o != 0 ? bb.getShort(o + bb_pos) : 0;
    }
    public final long getRtpPayloadType() {
        int o = __offset(6);
        // Masking with 0xFFFFFFFFL keeps the value unsigned: a stored 0x80000000 reads as
        // 2147483648, not -2147483648.
        return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0;
    }
    public final long getChannelMask() {
        int o = __offset(8);
        return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0;
    }
    public final long getClockRate() {
        int o = __offset(10);
        return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0;
    }
    public final long getBitrateKbps() {
        int o = __offset(12);
        return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0;
    }
    public final audioParams getAudioParams() {
        audioParams obj = new audioParams();
        int o = __offset(14);
        if (o != 0) {
            // audioParams is bound with initAt and videoParams with init; both receive the child's
            // position and this buffer.
            obj.initAt(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }
    public final videoParams getVideoParams() {
        videoParams obj = new videoParams();
        int o = __offset(16);
        if (o != 0) {
            obj.init(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }
  /**
   * __init sets the same two fields that initAt sets.
   */
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
}
