package com.vallelia.android.jicinterface;

/**
 * IP modes supported
 */
public final class ipMode {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private ipMode() { }
}
