package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

/**
 * Need to add some push service parameters
 */
@SuppressWarnings("unused")
public final class jicPushParams extends Table {
  public static final int DEFAULT_VALUE;

  static {
    // Assigned in a static block rather than inline, so callers read it at runtime instead of
    // inlining it.
    DEFAULT_VALUE = 0;
  }
}
