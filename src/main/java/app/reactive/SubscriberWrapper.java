/*
 * Passes values, errors and completion straight to subscriber, but hands the incoming subscription
 * to parent.setSubscription instead of to subscriber.
 */
package app.reactive;

public final class SubscriberWrapper implements f6.e_2 {

    public final SubscriptionHolder parent;
    public final z7.b_2 subscriber;

    public SubscriberWrapper(z7.b_2 pSubscriber, SubscriptionHolder pParent) {
        this.subscriber = pSubscriber;
        this.parent = pParent;
    }

    @Override
    public void d(z7.c_2 pSubscription) {
        parent.setSubscription(pSubscription);
    }

    @Override
    public void a(Object pObject) {
        subscriber.a(pObject);
    }

    @Override
    public void onError(Throwable pThrowable) {
        subscriber.onError(pThrowable);
    }

    @Override
    public void onComplete() {
        subscriber.onComplete();
    }
}
