/*
 * Reads a media-line table: a nested codecInfo table, address strings, ports, channel count,
 * payload type, flags, bit rate, IP mode and direction. Each accessor resolves its slot through
 * the vtable and falls back to null, 0 or false when the field is absent. getCodecInfo, getLocalIp
 * and getLocalRtpPort read the same slots as codec, address and port, while slots 20 to 28 have
 * only getX readers.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Media Params
 * Refer to SDP fields for details
 */
@SuppressWarnings("unused")
public final class mediaParams extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  /**
   * Codec
   */
  public final codecInfo codec() { codecInfo obj = new codecInfo(); int o = __offset(4); if (o != 0) { obj.__init(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  /**
   * Connection
   */
  public final String address() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * port Number
   */
  public final int port() { int o = __offset(12); return o != 0 ? bb.getShort(o + bb_pos) & 0xFFFF : 0; }
  /**
   * Number of channels being used for audio media.
   */
  public final int channels() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) & 0xFFFF : 0; }
  /**
   * RTPMAP name
   */
  public final String name() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * payload type
   */
  public final short payloadType() { int o = __offset(14); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * Is SdpMediaLine Valid
   */
  public final boolean isEnabled() { int o = __offset(16); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  /**
   * Bitrate
   */
  public final short bitrate() { int o = __offset(18); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * Resolves the same nested table as codec(), but hands it to codecInfo.initAt rather than
   * __init.
   */
  public final codecInfo getCodecInfo() { codecInfo obj = new codecInfo(); int o = __offset(4); if (o != 0) { obj.initAt(__indirect(o + bb_pos), bb); } else { obj = null; } return obj; }
  public final String getLocalIp() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Masking with 0xFFFF keeps ports above 32767 positive; for example a stored 0xC350 reads as
   * 50000.
   */
  public final int getLocalRtpPort() { int o = __offset(12); return o != 0 ? bb.getShort(o + bb_pos) & 0xFFFF : 0; }
  public final int getIpMode() { int o = __offset(20); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getRemoteIp() { int o = __offset(22); return o != 0 ? __string(o + bb_pos) : null; }
  public final int getMediaDirection() { int o = __offset(24); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Any nonzero stored byte reads as true.
   */
  public final boolean isJtcCall() { int o = __offset(26); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public final int getRemoteRtpPort() { int o = __offset(28); return o != 0 ? bb.getShort(o + bb_pos) & 0xFFFF : 0; }
}
