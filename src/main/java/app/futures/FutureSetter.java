/*
 * Copies a delegate future's outcome into an AbstractFuture when run, completing it only if the
 * write wins.
 */
package app.futures;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureSetter implements Runnable {
    public final AbstractFuture future;
    public final ListenableFuture delegate;

    public FutureSetter(AbstractFuture future, ListenableFuture delegate) {
        this.future = future;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // Acts only while this setter is still the future's pending value; if something else
        // already replaced it, the delegate's outcome is dropped.
        if (future.value != this) {
            return;
        }
        Object valueToSet = AbstractFuture.getFutureValue(delegate);
        if (AbstractFuture.helper.casValue(future, this, valueToSet)) {
            AbstractFuture.complete(future);
        }
    }
}
