/*
 * Reads a send-SMS callback: an int result code in slot 6 and an SMS request-parameters table in
 * slot 8, returned as a new wrapper or null.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class SendSmsCallbackMsgNoti extends Table {


    public final int getResultCode() {
        int o = __offset(6);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }


    public final sSmsReqParams_t getParams() {
        sSmsReqParams_t obj = new sSmsReqParams_t();
        int o = __offset(8);
        if (o != 0) {
            obj.init(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
