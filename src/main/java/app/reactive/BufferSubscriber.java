/*
 * Buffers values for a subscriber until it asks for them. mode 0 queues every value in an o6.b_2
 * sized by the capacity; mode 1 keeps only the latest value in an AtomicReference. Values, errors,
 * completion and new demand all call drain. drain hands out as many values as have been requested.
 * It ends the stream once done is set and nothing is left. A work-in-progress counter makes sure
 * only one thread drains at a time.
 */
package app.reactive;

import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class BufferSubscriber extends BasicSubscription {
    public final Object queue;
    /**
     * Counts pending drain requests; only the caller that raises it from 0 runs the drain loop,
     * and others just make that loop repeat.
     */
    public final AtomicInteger wip;
    /**
     * Volatile so the draining thread sees termination set by another thread; error is written
     * before done, so reading done first makes error visible.
     */
    public volatile boolean done;
    public Throwable error;
    public final int mode;

    public BufferSubscriber(final z7.b_2 pSubscriber, final int pCapacity) {
        super(pSubscriber);
        this.mode = 0;
        queue = new o6.b_2(pCapacity);
        wip = new AtomicInteger();
    }

    @Override
    public void onRequested() {
        // New demand re-enters drain so values waiting in the buffer can go out.
        switch (mode) {
            case 0:
                 drain();
                break;
            case 1:
                 drain();
                break;
            default:
                break;
        }
    }

    public void drain() {
        switch (mode) {
            case 0:
                 if (wip.getAndIncrement() == 0) {
                    int missed = 1;
                    final z7.b_2 s = subscriber;
                    final o6.b_2 q = (o6.b_2) queue;
                    long requestCount;
                    long obj;

                    do {
                        // The requested count is this AtomicLong's value. Example: demand 2 with
                        // three queued values delivers two, then stops with the third still
                        // queued.
                        requestCount = get();
                        obj = 0L;

                        while (obj != requestCount) {
                            if (resources.a()) {
                                q.clear();
                                return;
                            }

                            // done is read before polling, so an empty poll after done was set
                            // means no value can still arrive.
                            boolean once = done;
                            Object val = q.poll();
                            boolean empty = (val == null);

                            if (once && empty) {
                                Throwable error = this.error;
                                if (error != null) {
                                    error(error);
                                } else {
                                    complete();
                                }
                                return;
                            }

                            if (empty) {
                                break;
                            }

                            s.a(val);

                            ++obj;
                        }

                        // With demand used up, termination is still checked so a finished, empty
                        // buffer completes without waiting for another request.
                        if (obj == requestCount) {
                            if (resources.a()) {
                                q.clear();
                                return;
                            }

                            boolean once = done;
                            boolean empty = q.isEmpty();

                            if (once && empty) {
                                Throwable error = this.error;
                                if (error != null) {
                                    error(error);
                                } else {
                                    complete();
                                }
                                return;
                            }
                        }

                        if (obj != 0L) {
                            // The number emitted in this pass is handed to
                            // TrackerLogHelper.production for this counter.
                            TrackerLogHelper.production(this, obj);
                        }

                        // Subtracting the handled count leaves any increments made during the
                        // pass, which forces another pass instead of losing a signal.
                        missed = wip.addAndGet(-missed);
                    } while (missed != 0);
                }
                break;

            case 1:
                 if (wip.getAndIncrement() == 0) {
                    int missed = 1;
                    final z7.b_2 s = subscriber;
                    final AtomicReference q = (AtomicReference) queue;
                    long requestCount;
                    long obj;

                    do {
                        requestCount = get();
                        obj = 0L;

                        while (obj != requestCount) {
                            if (resources.a()) {
                                q.lazySet(null);
                                return;
                            }

                            boolean once = done;
                            // getAndSet(null) takes the value and empties the slot in one step, so
                            // a value is never delivered twice.
                            Object val = q.getAndSet(null);
                            boolean empty = (val == null);

                            if (once && empty) {
                                Throwable error = this.error;
                                if (error != null) {
                                    error(error);
                                } else {
                                    complete();
                                }
                                return;
                            }

                            if (empty) {
                                break;
                            }

                            s.a(val);

                            ++obj;
                        }

                        if (obj == requestCount) {
                            if (resources.a()) {
                                q.lazySet(null);
                                return;
                            }

                            boolean once = done;
                            boolean empty = q.get() == null;

                            if (once && empty) {
                                Throwable error = this.error;
                                if (error != null) {
                                    error(error);
                                } else {
                                    complete();
                                }
                                return;
                            }
                        }

                        if (obj != 0L) {
                            TrackerLogHelper.production(this, obj);
                        }

                        missed = wip.addAndGet(-missed);
                    } while (missed != 0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void a(Object pObj) {
        switch (mode) {
            case 0:
                // Values arriving after termination or disposal are ignored.
                if (done || resources.a()) {
                    return;
                }
                ((o6.b_2) queue).offer(pObj);
                drain();
                break;

            case 1:
                if (done || resources.a()) {
                    return;
                }
                ((AtomicReference) queue).set(pObj);
                drain();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean b(Throwable pThrowable) {
        switch (mode) {
            case 0:
                // Returning false after termination or disposal makes BasicSubscription.fail pass
                // the error to NetworkUtils.onError instead.
                if (done || resources.a()) {
                    return false;
                }
                error = pThrowable;
                done = true;
                drain();
                return true;

            case 1:
                if (done || resources.a()) {
                    return false;
                }
                error = pThrowable;
                done = true;
                drain();
                return true;

            default:
                return false;
        }
    }

    @Override
    public void onComplete() {
        switch (mode) {
            case 0:
                done = true;
                drain();
                break;

            case 1:
                done = true;
                drain();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCancelled() {
        switch (mode) {
            case 0:
                // The buffer is cleared only if no drain is running; otherwise the running drain
                // sees the disposal and clears it. In both cases wip stays non-zero, so later
                // drain calls never enter the loop.
                if (wip.getAndIncrement() == 0) {
                    ((o6.b_2) queue).clear();
                }
                break;

            case 1:
                if (wip.getAndIncrement() == 0) {
                    ((AtomicReference) queue).lazySet(null);
                }
                break;

            default:
                break;
        }
    }

    public BufferSubscriber(final z7.b_2 pSubscriber) {
        super(pSubscriber);
        this.mode = 1;
        queue = new AtomicReference();
        wip = new AtomicInteger();
    }
}
