package com.vallelia.android.jicinterface;

/**
 * Indicates whether UI implementation has successfully performed its duty 
 * or not
 */
public final class jicStatus {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private jicStatus() { }
}
