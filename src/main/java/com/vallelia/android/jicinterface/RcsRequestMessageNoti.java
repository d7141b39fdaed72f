/*
 * Reads an RCS request-message notification holding one RcsStatusMessage table in slot 4, returned
 * as a new wrapper or null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class RcsRequestMessageNoti extends Table {


    public final RcsStatusMessage getStatusMessage() {
        RcsStatusMessage obj = new RcsStatusMessage();
        int o = __offset(4);
        if (o != 0) {
            obj.initAt(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
