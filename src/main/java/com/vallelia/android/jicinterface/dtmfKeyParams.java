/*
 * Table type exposing one constant, KEY_DEFAULT, set to 0, and no accessors.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class dtmfKeyParams extends Table {
    public static final int KEY_DEFAULT = 0;
}
