/*
 * Reads remote capability results: an int flag word in slot 4, the remote URI string in slot 6 and
 * a nested RcsCapabilities table in slot 8.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnRemoteCapabilitiesReceivedNoti extends Table {


    public final int getCapabilityFlags() {
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }


    public final String getRemoteUri() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }


    public final RcsCapabilities getCapabilities() {
        RcsCapabilities obj = new RcsCapabilities();
        int o = __offset(8);
        if (o != 0) {
            // initAt points the wrapper at the referenced table's position in this same buffer.
            obj.initAt(__indirect(o + bb_pos), bb);
        } else {
            obj = null;
        }
        return obj;
    }

}
