/*
 * Carries a handle and a long value to a CallEventDispatcher and, when run, calls one of five
 * static notify methods with both. The opcode alone decides which event name the call is reported
 * under.
 */
package app.juice.callback;

public final class LongEventRunnable implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final CallEventDispatcher dispatcher;
    public final int handle;
    public final long timestamp;

    public LongEventRunnable(final CallEventDispatcher dispatcher, final int handle, final long timestamp, final int opcode) {
        this.opcode = opcode;
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // Opcodes 0 to 3 select notifyCallForwarded, notifyConferenceEstablished,
        // notifyCallRinging and notifyCallProgress. Any other opcode falls to the default,
        // notifyCallRecovered, so an unknown opcode is reported as a recovered call.
        switch (this.opcode) {
            default: {
                CallEventDispatcher.notifyCallRecovered(this.dispatcher, this.handle, this.timestamp);
                return;
            }
            case 3: {
                CallEventDispatcher.notifyCallProgress(this.dispatcher, this.handle, this.timestamp);
                return;
            }
            case 2: {
                CallEventDispatcher.notifyCallRinging(this.dispatcher, this.handle, this.timestamp);
                return;
            }
            case 1: {
                CallEventDispatcher.notifyConferenceEstablished(this.dispatcher, this.handle, this.timestamp);
                return;
            }
            case 0: {
                CallEventDispatcher.notifyCallForwarded(this.dispatcher, this.handle, this.timestamp);
                return;
            }
        }
    }
}
