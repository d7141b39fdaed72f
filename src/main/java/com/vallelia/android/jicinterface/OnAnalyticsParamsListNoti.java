/*
 * Reads an int code from slot 4 and a parameters string from slot 6; missing fields give 0 or
 * null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnAnalyticsParamsListNoti extends Table {

  public final int getCode() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public final String getParams() { int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
}
