/*
 * Table type for a registration response; it declares no field accessors.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class RegiResp extends Table {

}
