/*
 * Declares a final class with no members; its private constructor prevents instantiation.
 */
package com.vallelia.android.jicinterface;

public final class Buffer {
  private Buffer() { }
}
