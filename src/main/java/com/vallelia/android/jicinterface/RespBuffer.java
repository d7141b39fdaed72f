/*
 * A private constructor blocks instantiation from other classes; no members are declared.
 */
package com.vallelia.android.jicinterface;

public final class RespBuffer {
    private RespBuffer() { }
}
