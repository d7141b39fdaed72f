/*
 * Runnable that ExecutorStatement posts to its executor. It carries the statement and a mode,
 * which is 0 from executeUpdateDelete and 1 from simpleQueryForLong.
 */
package app.ads.util;

public final class DelegateRunnable implements Runnable {
    public final int mode;
    public final ExecutorStatement statement;

    public DelegateRunnable(ExecutorStatement executorStatement, int i) {
        this.mode = i;
        this.statement = executorStatement;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                throw null;
            default:
                throw null;
        }
    }
}
