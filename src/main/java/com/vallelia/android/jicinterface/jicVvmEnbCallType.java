package com.vallelia.android.jicinterface;

/**
 * list of types of VVM-enabled calls
 */
public final class jicVvmEnbCallType {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private jicVvmEnbCallType() { }
}
