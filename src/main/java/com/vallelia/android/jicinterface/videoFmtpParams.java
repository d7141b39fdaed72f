/*
 * Reads a video fmtp table: an unsigned 32-bit ssrc, short width, height and payload type, an fmtp
 * parameter string and two boolean flags. Vtable slots run from offset 4 (ssrc) to 16
 * (packetization). Each field has a second getX reader on the same slot, so an absent field reads
 * as 0, null or false through either name.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Video fmtp parameters
 */
@SuppressWarnings("unused")
public final class videoFmtpParams extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  /**
   * packetization mode
   */
  public final boolean isPacketized() { int o = __offset(16); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  /**
   * a=fmtp params
   */
  public final String parameters() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Masked into an unsigned long, so a stored 0x80000000 reads as 2147483648.
   */
  public final long ssrc() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public final short width() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short height() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short payloadType() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * Slot 14, which getEnableOrig also reads; any nonzero byte is true.
   */
  public final boolean isEnabled() { int o = __offset(14); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public final long getSsrc() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public final short getWidth() { int o = __offset(6); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short getHeight() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final short getPayload() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public final String getParams() { int o = __offset(12); return o != 0 ? __string(o + bb_pos) : null; }
  public final boolean getEnableOrig() { int o = __offset(14); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  /**
   * Same slot as isPacketized().
   */
  public final boolean getPacketMode() { int o = __offset(16); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
}
