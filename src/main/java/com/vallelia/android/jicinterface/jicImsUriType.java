package com.vallelia.android.jicinterface;

/**
 * Uri types supported
 */
public final class jicImsUriType {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private jicImsUriType() { }
}
