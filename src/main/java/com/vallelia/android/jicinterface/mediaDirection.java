/*
 * Holds no members beyond a private constructor that blocks instantiation.
 */
package com.vallelia.android.jicinterface;

/**
 * Media Direction
 */
public final class mediaDirection {
  private mediaDirection() { }
}
