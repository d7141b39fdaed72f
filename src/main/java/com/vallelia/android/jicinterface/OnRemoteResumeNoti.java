/*
 * Reads a remote-resume notification with the same layout as the hold notification: call status in
 * slot 4 and media info in slot 6.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnRemoteResumeNoti extends Table {


    public final jicMediaInfo getMediaInfo() {
        jicMediaInfo obj = new jicMediaInfo();
        int o = __offset(6);
        if (o != 0) {
            obj.init(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }


    public final CallStatusMessage getCallStatus() {
        CallStatusMessage obj = new CallStatusMessage();
        // Slot 4 is the first field in the table's vtable.
        int o = __offset(4);
        if (o != 0) {
            obj.initWithBuffer(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
