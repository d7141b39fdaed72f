package com.vallelia.android.jicinterface;

/**
 * Media types supported
 */
public final class mediaType {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private mediaType() { }
}
