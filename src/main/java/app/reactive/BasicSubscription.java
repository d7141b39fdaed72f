package app.reactive;

import storage.NetworkUtils;

import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Classe de base pour diverses implémentations de Subscription.
 * <p/>
 * Elle compte les demandes reçues par {@link #request(long)} puis appelle {@link #onRequested()},
 * et appelle {@link #onCancelled()} lors de {@link #cancel()}.
 */
public abstract class BasicSubscription extends AtomicLong implements f6.d_2, z7.c_2 {
    /**
     * The AtomicLong value of this object is the outstanding requested count.
     */
    public final z7.b_2 subscriber;
    public final h6.c_2 resources;

    public BasicSubscription(final z7.b_2 pSubscriber) {
        subscriber = pSubscriber;
        resources = new h6.c_2();
    }

    @Override
    public boolean b(Throwable pThrowable) {
        return error(pThrowable);
    }

    public final void complete() {
        final h6.c_2 lDisposable = resources;
        // Terminal signals are delivered at most once. Disposing in finally means a subscriber
        // that throws still blocks later signals.
        if(lDisposable.a()){
            return;
        }
        try {
            subscriber.onComplete();
        } finally {
            lDisposable.dispose();
        }
    }

    @Override
    public final void cancel(){
        // Ensure resources are cleared even if it's already disposed.
        resources.dispose();
        onCancelled();
    }

    public final boolean error(final Throwable pThrowable){
        final h6.c_2 lDisposable = resources;
        if(lDisposable.a()){
            return false;
        }
        try {
            subscriber.onError(pThrowable);
        } finally {
            lDisposable.dispose();
        }
        // False means the subscription was already terminated or cancelled, so the error was not
        // delivered.
        return true;
    }
    public final void fail(final Throwable pThrowable) {
        // An error arriving after termination goes to NetworkUtils.onError instead of the
        // subscriber.
        if (!b(pThrowable)) {
            NetworkUtils.onError(pThrowable);
        }
    }

    public void onRequested() {
        // Hook method.
    }

    public void onCancelled() {
        // Hook method.
    }

    @Override
    public void onComplete() {
        complete();
    }


    /**
     * Ajoute une demande valide au compteur puis appelle {@link #onRequested()}.
     */
    @Override
    public final void request(final long pLong) {
        // Invalid amounts are left to validate and add no demand.
        if (r6.d_2.validate(pLong)) {
            TrackerLogHelper.addRequested(this, pLong);
            onRequested();
        }
    }
    @Override
    public final String toString() {
        return String.format("%s{%s}", getClass().getSimpleName(), super.toString());
    }
}
