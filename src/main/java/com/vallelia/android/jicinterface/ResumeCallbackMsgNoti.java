/*
 * Reads a resume callback: a call status table in slot 4 and resume-call request parameters in
 * slot 8. Each getter allocates a new wrapper, or returns null when the slot is missing.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class ResumeCallbackMsgNoti extends Table {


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


    public final sResumeCallReqParams getParams() {
        sResumeCallReqParams obj = new sResumeCallReqParams();
        int o = __offset(8);
        if (o != 0) {
            // The parameters wrapper is given the child's position and this same buffer.
            obj.init(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
