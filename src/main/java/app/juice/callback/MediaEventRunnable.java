/*
 * Carries a handle, a long value and an untyped payload to a CallEventDispatcher. When run, it
 * casts the payload to the type that the notify method chosen by the opcode expects.
 */
package app.juice.callback;

import com.vallelia.android.juiceinterface.JicConfParticipantList;
import com.vallelia.android.juiceinterface.JicMediaInfo;

public final class MediaEventRunnable implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final CallEventDispatcher dispatcher;
    public final int handle;
    public final long timestamp;
    public final Object info;

    public MediaEventRunnable(final CallEventDispatcher dispatcher, final int handle, final long timestamp, final Object info, final int opcode) {
        this.opcode = opcode;
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.timestamp = timestamp;
        this.info = info;
    }

    @Override
    public final void run() {
        // Opcodes 0 and 1 cast the payload to JicMediaInfo, for remote resumed and remote held.
        // Any other opcode casts it to JicConfParticipantList. A payload of the wrong type throws
        // ClassCastException when the Runnable runs, not when it is built.
        switch (this.opcode) {
            default: {
                CallEventDispatcher.notifyParticipantListUpdated(this.dispatcher, this.handle, this.timestamp, (JicConfParticipantList)this.info);
                return;
            }
            case 1: {
                CallEventDispatcher.notifyRemoteHeld(this.dispatcher, this.handle, this.timestamp, (JicMediaInfo)this.info);
                return;
            }
            case 0: {
                CallEventDispatcher.notifyRemoteResumed(this.dispatcher, this.handle, this.timestamp, (JicMediaInfo)this.info);
                return;
            }
        }
    }
}
