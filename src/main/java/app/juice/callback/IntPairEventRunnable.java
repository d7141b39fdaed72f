/*
 * Holds a handle, an int code and an opcode. When run, it calls one of four two-int failure notify
 * methods on AppRegEventDispatcher, passing the two ints in field order.
 */
package app.juice.callback;

public final class IntPairEventRunnable implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final AppRegEventDispatcher dispatcher;
    public final int handle;
    public final int code;

    public IntPairEventRunnable(final AppRegEventDispatcher dispatcher, final int handle, final int code, final int opcode) {
        this.opcode = opcode;
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.code = code;
    }

    @Override
    public final void run() {
        // Opcode 0 gives app de-registration failure (state 4), 1 gives SIP registration failure,
        // and 2 gives app registration failure (state 2). Any other value, such as the 3 that
        // onDeWhitelist posts for a zero code, calls notifyDeWhitelistFailure (state 8).
        switch (this.opcode) {
            default: {
                AppRegEventDispatcher.notifyDeWhitelistFailure(this.dispatcher, this.handle, this.code);
                return;
            }
            case 2: {
                AppRegEventDispatcher.notifyAppRegFailure(this.dispatcher, this.handle, this.code);
                return;
            }
            case 1: {
                // onSipRegisterFailure posts the reason in handle and the handle in code, the order
                // notifySipRegisterFailure reads them in.
                AppRegEventDispatcher.notifySipRegisterFailure(this.dispatcher, this.handle, this.code);
                return;
            }
            case 0: {
                AppRegEventDispatcher.notifyAppDeRegFailure(this.dispatcher, this.handle, this.code);
                return;
            }
        }
    }
}
