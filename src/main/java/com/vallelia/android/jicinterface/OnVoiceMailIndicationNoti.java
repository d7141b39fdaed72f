/*
 * Reads a voice-mail indication: an int message count in slot 4 and a vector of voice-mail info
 * tables in slot 6, read one element per call.
 */
package com.vallelia.android.jicinterface;

import com.google.flatbuffers.Table;

public final class OnVoiceMailIndicationNoti extends Table {


    public final int getMessageCount() {
        int o = __offset(4);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }


    public final voiceMailInfo getVoiceMailInfo(int j) {
        voiceMailInfo obj = new voiceMailInfo();
        int o = __offset(6);
        if (o != 0) {
            // Each element is a 4-byte offset, so element j sits at vector start plus j*4; for j=2
            // that is 8 bytes in. Callers must keep j below the vector length.
            obj.init(__indirect(__vector(o) + j * 4), bb);
        } else {
            obj = null;
        }
        return obj;
    }
    // JuiceInterfaceImpl reads the voice-mail vector slot directly, from another package.
    @Override public int __offset(int vtable_offset) { return super.__offset(vtable_offset); }
    /**
     * Both overrides only widen access to public and delegate to the base class unchanged.
     */
    @Override public int __vector_len(int offset) { return super.__vector_len(offset); }
}
