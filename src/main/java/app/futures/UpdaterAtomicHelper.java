/*
 * Provides the same ViewFinder operations through caller-supplied AtomicReferenceFieldUpdater
 * objects, one each for Waiter.thread, Waiter.next and the future's waiters, listeners and value
 * fields. The lazySet methods publish writes without a full memory fence, and each cas method
 * returns true only after its compareAndSet succeeds.
 */
package app.futures;

import app.common.ViewFinder;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class UpdaterAtomicHelper extends ViewFinder {
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater threadUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;

    /**
     * Parameters come in the order thread, next, waiters, listeners, value, unlike the field
     * order; passing updaters in field order would bind them to the wrong fields.
     */
    public UpdaterAtomicHelper(
            AtomicReferenceFieldUpdater threadUpdater,
            AtomicReferenceFieldUpdater nextUpdater,
            AtomicReferenceFieldUpdater waitersUpdater,
            AtomicReferenceFieldUpdater listenersUpdater,
            AtomicReferenceFieldUpdater valueUpdater) {
        this.threadUpdater = threadUpdater;
        this.nextUpdater = nextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void lazySetNext(Waiter waiter, Waiter newValue) {
        this.nextUpdater.lazySet(waiter, newValue);
    }

    @Override
    public final void lazySetThread(Waiter waiter,  Thread newValue) {
        this.threadUpdater.lazySet(waiter, newValue);
    }

    @Override
    public final boolean casListeners(AbstractFuture future,
    		 Listener expect,
    		 Listener update) {
        AtomicReferenceFieldUpdater updater;
        // Retries while the field still reads as expect, so false is returned only once some other
        // value has been seen there; a CAS that fails while the field still matches is tried
        // again.
        do {
            updater = this.listenersUpdater;
            if (updater.compareAndSet(future, expect, update)) {
                return true;
            }
        } while (updater.get(future) == expect);
        return false;
    }

    @Override
    public final boolean casValue(AbstractFuture future,
    		 Object expect,
    		Object update) {
        AtomicReferenceFieldUpdater updater;
        // Same retry rule for value: a failed CAS followed by a read equal to expect loops, while
        // a read of any other object returns false.
        do {
            updater = this.valueUpdater;
            if (updater.compareAndSet(future, expect, update)) {
                return true;
            }
        } while (updater.get(future) == expect);
        return false;
    }

    @Override
    public final boolean casWaiters(AbstractFuture future,
    		 Waiter expect, Waiter update) {
        AtomicReferenceFieldUpdater updater;
        do {
            updater = this.waitersUpdater;
            if (updater.compareAndSet(future, expect, update)) {
                return true;
            }
        } while (updater.get(future) == expect);
        return false;
    }
}
