/*
 * Linked node: the no-arg constructor records the calling thread; EMPTY, from the int constructor,
 * holds none.
 */
package app.futures;

public final class Waiter {

    public static final Waiter EMPTY;


    public volatile Thread thread;

    public volatile Waiter next;

    public Waiter(int unused) {
    }

    public Waiter() {
        AbstractFuture.helper.lazySetThread(this, Thread.currentThread());
    }

    static {
        EMPTY = new Waiter(0);
    }
}
