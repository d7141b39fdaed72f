/*
 * Reads a SIP registration result table: vectors of jicImsUri tables in slots 4 and 6, an unsigned
 * 32-bit value in slot 8 and a string in slot 10. A second set of getters under other names reads
 * the same slots and returns the same data.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class SipRegisterSuccess extends Table {

    public final void initAt(int _i, ByteBuffer _bb) {
        bb_pos = _i;
        bb = _bb;
    }
    /**
     * Element j's offset sits at vector start plus 4*j; keep j below getContactCount.
     */
    public final jicImsUri getContactUri(int j) {
        jicImsUri obj = new jicImsUri();
        int o = __offset(6);
        if (o != 0) {
            obj.init(__indirect(__vector(o) + j * 4), bb);
        } else {
            obj = null;
        }
        return obj;
    }
    public final int getContactCount() {
        int o = __offset(6);
        // __vector_len reads the element count stored just before the vector data; a missing
        // vector gives 0.
        return o != 0 ? __vector_len(o) : 0;
    }
    public final jicImsUri getPathUri(int j) {
        jicImsUri obj = new jicImsUri();
        int o = __offset(4);
        if (o != 0) {
            obj.init(__indirect(__vector(o) + j * 4), bb);
        } else {
            obj = null;
        }
        return obj;
    }
    public final int getPathCount() {
        int o = __offset(4);
        return o != 0 ? __vector_len(o) : 0;
    }
    public final String getRegistrarUri() {
        int o = __offset(10);
        return o != 0 ? __string(o + bb_pos) : null;
    }
    /**
     * Unsigned 32-bit value widened to long.
     */
    public final long getExpires() {
        int o = __offset(8);
        // Example: stored bytes FF FF FF FF read as the int -1, and masking turns that into
        // 4294967295 instead of a negative long.
        return o != 0 ? (long)bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0;
    }
  public final jicImsUri getAssociatedUri(int j) { jicImsUri obj = new jicImsUri(); int o = __offset(6); if (o != 0) { obj.init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int getAssociatedUriCount() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public final jicImsUri getPcscf(int j) { jicImsUri obj = new jicImsUri(); int o = __offset(4); if (o != 0) { obj.init(__indirect(j * 4 + __vector(o)), bb); } else { obj = null; } return obj; }
  public final int getPcscfCount() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }
  /**
   * Reads slot 8 with the same masking as getExpires, so both return equal values.
   */
  public final long getRegExpiry() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) & 0xFFFFFFFFL : 0L; }
  public final String getServiceRoute() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
}
