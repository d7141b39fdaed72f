/*
 * Carries a registration handle and a boolean onto the dispatcher's handler thread. When run, it
 * forwards them to one of two AppRegEventDispatcher notify methods.
 */
package app.juice.callback;

public final class BooleanEventRunnable implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final AppRegEventDispatcher dispatcher;
    public final int handle;
    public final boolean flag;

    public BooleanEventRunnable(final AppRegEventDispatcher dispatcher, final int handle, final boolean flag, final int opcode) {
        this.opcode = opcode;
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Opcode 0 reports the JHV registration status (state 38). Any other opcode, such as the 1
        // from onDialogEvent, reports ONT call status (state 35).
        switch (this.opcode) {
            default: {
                AppRegEventDispatcher.notifyOntCallStatus(this.dispatcher, this.handle, this.flag);
                return;
            }
            case 0: {
                AppRegEventDispatcher.notifyJhvRegistrationStatus(this.dispatcher, this.handle, this.flag);
                return;
            }
        }
    }
}
