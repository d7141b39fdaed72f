package com.vallelia.android.jicinterface;

/**
 * IP modes supported for media
 */
public final class mediaIpMode {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private mediaIpMode() { }
}
