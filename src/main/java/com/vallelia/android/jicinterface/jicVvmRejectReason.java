package com.vallelia.android.jicinterface;

/**
 * VVM-enabled call Reject reasons
 */
public final class jicVvmRejectReason {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private jicVvmRejectReason() { }
}
