/*
 * Carries three ints for a whitelist failure onto the dispatcher's handler thread. When run, it
 * calls one of two AppRegEventDispatcher methods, passing the fields in the same order to both.
 */
package app.juice.callback;

public final class WhitelistEventRunnable implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final AppRegEventDispatcher dispatcher;
    public final int handle;
    public final int failCode;
    public final int retryAfter;

    public WhitelistEventRunnable(final AppRegEventDispatcher dispatcher, final int handle, final int failCode, final int retryAfter, final int opcode) {
        this.opcode = opcode;
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.failCode = failCode;
        this.retryAfter = retryAfter;
    }

    @Override
    public final void run() {
        // Only on opcode 0 do the field names match the parameters they fill. The default path's
        // method reads its three ints as reason, retry-after and handle, so onWhitelist builds
        // this object with its arguments reordered for that path.
        switch (this.opcode) {
            default: {
                AppRegEventDispatcher.notifyWhitelistFailedWithAnalytics(this.dispatcher, this.handle, this.failCode, this.retryAfter);
                return;
            }
            case 0: {
                AppRegEventDispatcher.notifyWhitelistFailure(this.dispatcher, this.handle, this.failCode, this.retryAfter);
                return;
            }
        }
    }
}
