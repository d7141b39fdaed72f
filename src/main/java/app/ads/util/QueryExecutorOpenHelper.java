/*
 * Wraps a RequestResult open helper. Each getWritableDatabase call returns a new
 * QueryExecutorDatabase around the delegate's database, so every database handle obtained here
 * reports its operations to the shared queryExecutor. The name, write-ahead-logging and close
 * calls forward unchanged, and getDelegate exposes the wrapped helper.
 */
package app.ads.util;

import db.RequestResult;
import db.StringSink;

import java.io.IOException;
import java.util.concurrent.Executor;

public final class QueryExecutorOpenHelper implements RequestResult, LayoutRenderTask {
    public final RequestResult delegate;
    public final Executor queryExecutor;

    public QueryExecutorOpenHelper(RequestResult requestResult, Executor executor) {
        this.delegate = requestResult;
        this.queryExecutor = executor;
    }

    @Override
    public final StringSink getWritableDatabase() {
        return new QueryExecutorDatabase(this.delegate.getWritableDatabase(), this.queryExecutor);
    }

    @Override
    public final String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        this.delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public final RequestResult getDelegate() {
        return this.delegate;
    }

    @Override
    public final void close() throws IOException {
        this.delegate.close();
    }
}
