package app.reactive;

public final class BackpressureDropSubscriber extends BasicSubscription {


    public BackpressureDropSubscriber(final z7.b_2 pSubscriber) {
        super(pSubscriber);
    }

    @Override
    public void a(Object t) {
        // After cancellation or termination, values are ignored.
        if (resources.a()) {
            return;
        }
        // Décrémente la demande restante sans descendre sous zéro.
        long obj;
        do {
            obj = get();
            if (obj == 0) {
                // No demand: the value is dropped.
                return;
            }
        } while (!compareAndSet(obj, obj - 1));
        subscriber.a(t);
    }
}
