/*
 * Holds a prefetch count next to a ResourceSubscriber built for the given subscriber.
 */
package app.reactive;

public final class PrefetchBufferSubscriber extends ResourceSubscriber {

    public final int prefetch;

    public PrefetchBufferSubscriber(z7.b_2 pSubscriber, int pPrefetch) {
        super(pSubscriber);
        this.prefetch = pPrefetch;
    }
}
