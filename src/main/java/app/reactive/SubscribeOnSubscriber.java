/*
 * Subscribes to its source from the worker thread and forwards every signal unchanged to the
 * downstream subscriber. The object's own reference holds the thread that ran run(). Demand that
 * arrives before upstream is stored in requested and sent on in d. Terminal signals and cancel
 * dispose the worker.
 */
package app.reactive;

import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnSubscriber extends AtomicReference implements f6.e_2, z7.c_2, Runnable {
    public final z7.b_2 subscriber;
    public final f6.h_2 worker;
    public z7.a_2 source;
    public final AtomicReference subscription;
    public final AtomicLong requested;
    public final boolean nonBlocking;

    public SubscribeOnSubscriber(z7.b_2 actual, f6.h_2 worker, f6.c_2 source, boolean requestOn) {
        this.subscriber = actual;
        this.worker = worker;
        this.source = source;
        this.subscription = new AtomicReference();
        this.requested = new AtomicLong();
        // nonBlocking is the inverse of the requestOn argument; when true, requests are never
        // moved onto the worker.
        this.nonBlocking = !requestOn;
    }

    @Override
    public void a(Object t) {
        subscriber.a(t);
    }

    @Override
    public void onError(Throwable pError) {
        subscriber.onError(pError);
        worker.dispose();
    }

    @Override
    public void onComplete() {
        subscriber.onComplete();
        worker.dispose();
    }

    @Override
    public void d(z7.c_2 upstream) {
        // setOnce accepts only the first upstream. Any demand stored so far is taken with
        // getAndSet(0), so it is sent exactly once.
        if (r6.d_2.setOnce(this.subscription, upstream)) {
            long objRequest = requested.getAndSet(0L);

            if (objRequest != 0L) {
                requestUpstream(objRequest, upstream);
            }
        }
    }

    @Override
    public void request(long objRequest) {
        if (r6.d_2.validate(objRequest)) {
            AtomicReference a = subscription;
            z7.c_2 s = (z7.c_2) a.get();
            if (s != null) {
                requestUpstream(objRequest, s);
            } else {
                // After storing, upstream is checked again: if d ran in between, the stored total
                // is flushed here. Example: request(5) early stores 5, and d later sends those 5
                // upstream.
                TrackerLogHelper.addRequested(requested, objRequest);

                s = (z7.c_2) a.get();
                if (s != null) {
                    objRequest = requested.getAndSet(0L);

                    if (objRequest != 0L) {
                        requestUpstream(objRequest, s);
                    }
                }
            }
        }
    }

    @Override
    public void cancel() {
        r6.d_2.cancel(subscription);
        worker.dispose();
    }

    public void requestUpstream(final long amount, final z7.c_2 objSubscription) {
        // Demande directe si autorisé ou depuis le thread d'abonnement, sinon planifiée sur le worker.
        if (nonBlocking || Thread.currentThread() == get()) {
            objSubscription.request(amount);
        } else {
            Runnable r = new RequestTask(amount, objSubscription);
            worker.b(r);
        }
    }

    @Override
    public void run() {
        lazySet(Thread.currentThread());
        z7.a_2 m = source;
        // source is cleared before subscribing, so this object drops its reference to the source.
        source = null;
        ((f6.c_2) m).f(this);
    }
}
