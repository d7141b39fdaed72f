package com.vallelia.android.jicinterface;

/**
 * list of features to turn on in VVM configuration
 */
public final class jicVvmEnbFtrType {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private jicVvmEnbFtrType() { }
}
