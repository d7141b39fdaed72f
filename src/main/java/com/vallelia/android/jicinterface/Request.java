/*
 * Builds a request table with three fields: a short message id, an aux byte, and an offset to a
 * request buffer already written in the same builder.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Request extends Table {
    public static int createRequest(FlatBufferBuilder builder,
            short msg_id,
            byte aux_req,
            int reqBufferOffset) {
        builder.startObject(3);
        builder.addOffset(2, reqBufferOffset, 0);
        // Because the default is 0, a msg_id of 0 is not written and reads back as 0.
        builder.addShort(0, msg_id, 0);
        builder.addByte(1, aux_req, 0);
        return builder.endObject();
    }
}
