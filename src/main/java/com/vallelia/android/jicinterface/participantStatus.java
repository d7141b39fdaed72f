package com.vallelia.android.jicinterface;

/**
 * status for each participant
 */
public final class participantStatus {
  /**
   * Private constructor, so this holder class can never be instantiated.
   */
  private participantStatus() { }
}
