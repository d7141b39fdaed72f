/*
 * Defines a final class with no members that outside code can neither instantiate nor subclass.
 */
package com.vallelia.android.jicinterface;

public final class FailureReason {
  private FailureReason() { }
}
