/*
 * Holds no members beyond a private constructor that blocks instantiation.
 */
package com.vallelia.android.jicinterface;

public final class sReason {
  private sReason() { }
}
