/*
 * Holds no state or behavior, and its private constructor stops any instance from being made.
 */
package com.vallelia.android.jicinterface;

public final class NotiBuffer {
  private NotiBuffer() { }
}
