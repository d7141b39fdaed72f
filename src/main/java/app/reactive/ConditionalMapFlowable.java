/*
 * Subscribes to the source with a subscriber that uses a fresh worker from the scheduler for each
 * subscription. The subscriber type depends on whether the observer is an m6.a_2. delayError is
 * always false here.
 */
package app.reactive;

public final class ConditionalMapFlowable extends SourceFlowable {

    public final f6.i_2 scheduler;
    public final boolean delayError;
    public final int prefetch;

    public ConditionalMapFlowable(f6.c_2 source, f6.i_2 scheduler, int prefetch) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = false;
        this.prefetch = prefetch;
    }

    @Override
    public void g(z7.b_2 observer) {
        f6.h_2 worker = scheduler.a();

        if (observer instanceof m6.a_2) {
            source.e(new ConditionalMapSubscriber(
                    (m6.a_2) observer, worker, delayError, prefetch));
        } else {
            source.e(new MapSubscriber(observer, worker, delayError, prefetch));
        }
    }
}
