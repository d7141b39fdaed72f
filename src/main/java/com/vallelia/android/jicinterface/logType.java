package com.vallelia.android.jicinterface;

/**
 * IPC Logging type
 */
public final class logType {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private logType() { }
}
