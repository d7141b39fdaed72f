/*
 * Holds no members beyond a private constructor that blocks instantiation.
 */
package com.vallelia.android.jicinterface;

/**
 * Log levels
 */
public final class logLevel {
  private logLevel() { }
}
