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
        // The value is forwarded before the demand check, so it is delivered even when demand is
        // already zero.
        subscriber.a(t);
        // Décrémente la demande restante sans descendre sous zéro.
        long obj;
        do {
            obj = get();
            if (obj == 0) {
                return;
            }
        } while (!compareAndSet(obj, obj - 1));
    }
}
