/*
 * Provides the ViewFinder field operations for AbstractFuture and Waiter by locking the future's
 * monitor instead of using atomic updaters. Each cas method compares a field by reference with
 * expect, writes update only on a match and returns whether it wrote; the lazySet methods are
 * plain writes to the Waiter's volatile fields.
 */
package app.futures;

import app.common.ViewFinder;

public final class SynchronizedHelper extends ViewFinder {
    @Override
    public final void lazySetNext(Waiter waiter, Waiter newValue) {
        waiter.next = newValue;
    }

    @Override
    public final void lazySetThread(Waiter waiter,  Thread newValue) {
        waiter.thread = newValue;
    }

    @Override
    public final boolean casListeners(AbstractFuture future,
    		 Listener expect,
    		 Listener update) {
        // The read and the write happen under one lock, so two threads racing with the same expect
        // cannot both succeed.
        synchronized (future) {
            if (future.listeners == expect) {
                future.listeners = update;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casValue(AbstractFuture future,
    		 Object expect,
    		 Object update) {
        synchronized (future) {
            if (future.value == expect) {
                future.value = update;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean casWaiters(AbstractFuture future,
    		 Waiter expect,
    		 Waiter update) {
        synchronized (future) {
            if (future.waiters == expect) {
                future.waiters = update;
            } else {
                return false;
            }
        }
        return true;
    }
}
