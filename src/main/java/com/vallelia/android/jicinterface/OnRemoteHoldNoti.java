/*
 * Reads a remote-hold notification: a call status table in slot 4 and a media info table in slot
 * 6. Each getter builds a new wrapper, or returns null when the field is missing.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnRemoteHoldNoti extends Table {


    public final jicMediaInfo getMediaInfo() {
        jicMediaInfo obj = new jicMediaInfo();
        int o = __offset(6);
        if (o != 0) {
            // __indirect follows the stored relative offset to the child table.
            obj.init(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }


    public final CallStatusMessage getCallStatus() {
        CallStatusMessage obj = new CallStatusMessage();
        int o = __offset(4);
        if (o != 0) {
            obj.initWithBuffer(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
