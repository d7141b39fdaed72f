/*
 * Callback set for a subscription, each item, completion and errors.
 */
package app.callbacks;

public interface StreamObserver {
    void onComplete();

    void onError(Throwable th);

    void onNext(Object obj);

    void onSubscribe(Subscription subscription);
}
