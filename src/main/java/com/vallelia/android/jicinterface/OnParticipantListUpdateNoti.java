/*
 * Reads a participant-list update: slot 6 holds a participant list table and slot 4 a call status
 * table, each wrapped in a new object on every call.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnParticipantListUpdateNoti extends Table {


    public final jicConfParticipantList getParticipantList() {
        jicConfParticipantList obj = new jicConfParticipantList();
        int o = __offset(6);
        if (o != 0) {
            obj.init(__indirect(o + bb_pos), bb);
        } else {
            // A missing field gives null rather than an empty wrapper, so callers must check for
            // null.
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
