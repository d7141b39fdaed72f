/*
 * Reads a remove-participant callback: a call status table in slot 4 and a request-parameters
 * table in slot 8. Each getter allocates a wrapper and returns null when its slot is missing.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class RemoveParticipantCallbackMsgNoti extends Table {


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


    public final sRemoveParticipantReqParams getParams() {
        sRemoveParticipantReqParams obj = new sRemoveParticipantReqParams();
        int o = __offset(8);
        if (o != 0) {
            // The child shares this notification's buffer.
            obj.init(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
