/*
 * Carries a handle, a long value and a text string to a CallEventDispatcher. When run, it calls
 * one of two notify methods with all three.
 */
package app.juice.callback;

public final class StringLongEventRunnable implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final CallEventDispatcher dispatcher;
    public final int handle;
    public final long timestamp;
    public final String text;

    public StringLongEventRunnable(final CallEventDispatcher dispatcher, final int handle, final long timestamp, final String text, final int opcode) {
        this.opcode = opcode;
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.timestamp = timestamp;
        this.text = text;
    }

    @Override
    public final void run() {
        // Opcode 0 reports a delivery report. Every other opcode reports an incoming SMS, so an
        // unknown opcode is treated as an SMS.
        switch (this.opcode) {
            default: {
                CallEventDispatcher.notifyIncomingSms(this.dispatcher, this.handle, this.timestamp, this.text);
                return;
            }
            case 0: {
                CallEventDispatcher.notifyDeliveryReportReceived(this.dispatcher, this.handle, this.timestamp, this.text);
                return;
            }
        }
    }
}
