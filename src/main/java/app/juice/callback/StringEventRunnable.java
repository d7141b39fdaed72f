/*
 * Carries a handle and a string payload onto the dispatcher's handler thread. When run, it calls
 * one of three AppRegEventDispatcher notify methods, each of which puts the string into the Status
 * as its JSON response.
 */
package app.juice.callback;

public final class StringEventRunnable implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final AppRegEventDispatcher dispatcher;
    public final int handle;
    public final String payload;

    /**
     * The constructor takes the handle and opcode before the dispatcher, an order unlike the
     * sibling Runnables, so callers must match it.
     */
    public StringEventRunnable(final int handle, final int opcode, final AppRegEventDispatcher dispatcher, final String payload) {
        this.opcode = opcode;
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            default: {
                AppRegEventDispatcher.notifyAnalyticsSrvCredentials(this.dispatcher, this.handle, this.payload);
                return;
            }
            case 1: {
                AppRegEventDispatcher.notifyAnalyticsParamsList(this.dispatcher, this.handle, this.payload);
                return;
            }
            case 0: {
                AppRegEventDispatcher.notifyDiagnosticData(this.dispatcher, this.handle, this.payload);
                return;
            }
        }
    }
}
