/*
 * Holds only a handle and an opcode. When run, it calls one of six single-argument notify methods
 * on AppRegEventDispatcher, each of which publishes a Status holding just the handle and a fixed
 * state.
 */
package app.juice.callback;

public final class IntEventRunnable implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final AppRegEventDispatcher dispatcher;
    public final int handle;

    public IntEventRunnable(final AppRegEventDispatcher dispatcher, final int handle, final int opcode) {
        this.opcode = opcode;
        this.dispatcher = dispatcher;
        this.handle = handle;
    }

    @Override
    public final void run() {
        // Opcodes 0 to 4 select de-registration success, de-whitelist success, whitelist success,
        // SIP de-register success and app registration success. Any opcode outside 0 to 4,
        // including the 5 posted by onAppDeRegSuccess, falls to the default and calls
        // notifySipDeRegisterFailure.
        switch (this.opcode) {
            default: {
                AppRegEventDispatcher.notifySipDeRegisterFailure(this.dispatcher, this.handle);
                return;
            }
            case 4: {
                AppRegEventDispatcher.notifyAppRegSuccess(this.dispatcher, this.handle);
                return;
            }
            case 3: {
                AppRegEventDispatcher.notifySipDeRegisterSuccess(this.dispatcher, this.handle);
                return;
            }
            case 2: {
                AppRegEventDispatcher.notifyWhitelistSuccess(this.dispatcher, this.handle);
                return;
            }
            case 1: {
                AppRegEventDispatcher.notifyDeWhitelistSuccess(this.dispatcher, this.handle);
                return;
            }
            case 0: {
                AppRegEventDispatcher.notifyAppDeRegSuccess(this.dispatcher, this.handle);
                return;
            }
        }
    }
}
