/*
 * Subscribes to the source on a worker thread from the scheduler.
 */
package app.reactive;

public final class SubscribeOnFlowable extends SourceFlowable {

    public final f6.i_2 scheduler;
    public final boolean delayError;

    public SubscribeOnFlowable(f6.c_2 source, f6.i_2 scheduler, boolean delayError) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void g(final z7.b_2 observer) {
        f6.h_2 worker = this.scheduler.a();
        SubscribeOnSubscriber sos = new SubscribeOnSubscriber(observer, worker, this.source, this.delayError);
        // The observer gets the subscription before the worker runs it; requests made meanwhile
        // are held in SubscribeOnSubscriber until upstream arrives.
        observer.d(sos);

        worker.b(sos);
    }
}
