/*
 * Carries a CallStatusMessage to a CallEventDispatcher and, when run, passes it to one of that
 * dispatcher's static notify methods, chosen by the opcode.
 */
package app.juice.callback;

import com.vallelia.android.juiceinterface.CallStatusMessage;

public final class CallStatusEventRunnable implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final CallEventDispatcher dispatcher;
    public final CallStatusMessage callStatus;

    public CallStatusEventRunnable(final CallEventDispatcher dispatcher, final CallStatusMessage callStatus, final int opcode) {
        this.opcode = opcode;
        this.dispatcher = dispatcher;
        this.callStatus = callStatus;
    }

    @Override
    public final void run() {
        // Opcode 0 calls notifyRequestSucceeded. Every other opcode calls notifyCallStatus, so an
        // opcode this switch does not know still produces a call-status notification.
        switch (this.opcode) {
            default: {
                CallEventDispatcher.notifyCallStatus(this.dispatcher, this.callStatus);
                return;
            }
            case 0: {
                CallEventDispatcher.notifyRequestSucceeded(this.dispatcher, this.callStatus);
                return;
            }
        }
    }
}
