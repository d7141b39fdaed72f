/*
 * Reads three string fields at slots 4, 6 and 8, each null when absent. greeting, number and
 * password have second readers getUri, getType and getStatus on the same slots, so the names
 * differ but the values are identical.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * Voicemail-specific parameters
 */
@SuppressWarnings("unused")
public final class voiceMailInfo extends Table {
  public final void __init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }

  /**
   * Optional: predefined greeting filename
   */
  public final String greeting() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * voicemail virtual mailbox number (SIP/TEL URI)
   */
  public final String number() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * voicemail virtual mailbox password
   */
  public final String password() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
  /**
   * Sets the same position and buffer as __init; one of the two must run before any read.
   */
  public final void init(int _i, ByteBuffer _bb) { this.bb_pos = _i; this.bb = _bb; }
  public final String getUri() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getType() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public final String getStatus() { int o = __offset(8); return o != 0 ? __string(o + bb_pos) : null; }
}
