/*
 * Wraps a compiled SqlStatement. Each bind is recorded in bindArgs and also forwarded to the
 * delegate, so the statement keeps its own copy of the argument values. simpleQueryForLong and
 * executeUpdateDelete first post a DelegateRunnable carrying this statement to the shared
 * executor. They then run the delegate on the calling thread and return its result.
 */
package app.ads.util;

import db.SqlStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class ExecutorStatement implements SqlStatement {
    public final ArrayList bindArgs = new ArrayList();
    public final SqlStatement delegate;
    public final Executor executor;

    public ExecutorStatement(SqlStatement sqlStatement, String sql, Executor executor) {
        this.delegate = sqlStatement;
        this.executor = executor;
    }

    /**
     * Converts the 1-based index to a slot and pads with nulls up to it. For example, binding
     * index 2 first gives [null, value]. Rebinding an index overwrites its slot, and an index
     * below 1 makes set throw IndexOutOfBoundsException.
     */
    public final void setValue(int index, Object value) {
        int i = index - 1;
        if (i >= this.bindArgs.size()) {
            for (int size = this.bindArgs.size(); size <= i; size++) {
                this.bindArgs.add((Object) null);
            }
        }
        this.bindArgs.set(i, value);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        setValue(index, value);
        this.delegate.bindBlob(index, value);
    }

    @Override
    public final void bindString(int index, String value) {
        setValue(index, value);
        this.delegate.bindString(index, value);
    }

    @Override
    public final void bindDouble(int index, double value) {
        setValue(index, Double.valueOf(value));
        this.delegate.bindDouble(index, value);
    }

    @Override
    public final void bindNull(int index) {
        setValue(index, (Object) null);
        this.delegate.bindNull(index);
    }

    @Override
    public final void bindLong(int index, long value) {
        setValue(index, Long.valueOf(value));
        this.delegate.bindLong(index, value);
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final long simpleQueryForLong() {
        // The executor only receives the runnable; the value returned always comes from the
        // delegate, called synchronously.
        this.executor.execute(new DelegateRunnable(this, 1));
        return this.delegate.simpleQueryForLong();
    }

    @Override
    public final int executeUpdateDelete() {
        this.executor.execute(new DelegateRunnable(this, 0));
        return this.delegate.executeUpdateDelete();
    }
}
