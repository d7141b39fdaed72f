/*
 * Holds no members beyond a private constructor that blocks instantiation.
 */
package com.vallelia.android.jicinterface;

/**
 * Media Actions
 */
public final class mediaActions {
  private mediaActions() { }
}
