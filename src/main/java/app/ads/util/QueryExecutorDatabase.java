/*
 * Wraps a StringSink database. Transaction calls, execSQL and query each post a runnable
 * describing the operation to queryExecutor and then perform the same operation on the delegate on
 * the calling thread. Getters such as isOpen, getPath and isReadOnly forward directly without
 * posting anything. compileStatement wraps the delegate's statement in an ExecutorStatement that
 * shares the same executor, so statement executions are reported the same way.
 */
package app.ads.util;

import android.database.Cursor;

import db.SqlQuery;
import db.SqlStatement;
import db.StringSink;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public final class QueryExecutorDatabase implements StringSink {
    public final StringSink delegate;
    public final Executor queryExecutor;

    public QueryExecutorDatabase(StringSink stringSink, Executor executor) {
        this.delegate = stringSink;
        this.queryExecutor = executor;
    }

    @Override
    public final void setTransactionSuccessful() {
        // The mode numbers on TransactionRunnable tell the transaction steps apart: 0 is end, 1 is
        // successful, 2 is non-exclusive begin and 3 is begin.
        this.queryExecutor.execute(new TransactionRunnable(this, 1));
        this.delegate.setTransactionSuccessful();
    }

    @Override
    public final boolean isReadOnly() {
        return this.delegate.isReadOnly();
    }

    @Override
    public final List getAttachedDbs() {
        return this.delegate.getAttachedDbs();
    }

    @Override
    public final SqlStatement compileStatement(String sql) {
        return new ExecutorStatement(this.delegate.compileStatement(sql), sql, this.queryExecutor);
    }

    @Override
    public final String getPath() {
        return this.delegate.getPath();
    }

    @Override
    public final void beginTransactionNonExclusive() {
        this.queryExecutor.execute(new TransactionRunnable(this, 2));
        this.delegate.beginTransactionNonExclusive();
    }

    @Override
    public final void beginTransaction() {
        this.queryExecutor.execute(new TransactionRunnable(this, 3));
        this.delegate.beginTransaction();
    }

    @Override
    public final boolean isWriteAheadLoggingEnabled() {
        return this.delegate.isWriteAheadLoggingEnabled();
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public final void endTransaction() {
        this.queryExecutor.execute(new TransactionRunnable(this, 0));
        this.delegate.endTransaction();
    }

    @Override
    public final boolean isOpen() {
        return this.delegate.isOpen();
    }

    @Override
    public final void execSQL(String sql, Object[] bindArgs) {
        ArrayList pair = new ArrayList();
        // Arrays.asList throws on a null array, so bindArgs must be non-null. AdTask and the
        // delegate both draw on this one list, with the delegate getting its toArray copy.
        pair.addAll(Arrays.asList(bindArgs));
        this.queryExecutor.execute(new AdTask(this, 0, sql, pair));
        this.delegate.execSQL(sql, pair.toArray());
    }

    @Override
    public final void execSQL(String sql) {
        this.queryExecutor.execute(new ExecSqlRunnable(this, sql, 1));
        this.delegate.execSQL(sql);
    }

    @Override
    public final Cursor query(SqlQuery sqlQuery) {
        ArgsBinder argsBinder = new ArgsBinder();
        // bindTo fills the collecting ArgsBinder, so the posted runnable gets the argument values,
        // while the delegate still receives the SqlQuery itself.
        sqlQuery.bindTo(argsBinder);
        this.queryExecutor.execute(new QueryRunnable(this, sqlQuery, argsBinder, 1));
        return this.delegate.query(sqlQuery);
    }
}
