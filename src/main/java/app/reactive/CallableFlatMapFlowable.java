/*
 * Creates a publisher on subscription by applying mapper to the stored value. If the mapper throws
 * or returns null, the observer gets an error. If the publisher is a Callable, it is called
 * directly. A null result completes the observer, and any other value goes to the observer wrapped
 * in an r6.c_2. Any other publisher is subscribed with the observer.
 */
package app.reactive;

import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper;

import java.util.concurrent.Callable;

public final class CallableFlatMapFlowable extends f6.c_2 {

    public final Object value;

    public final j6.c_2 mapper;

    public CallableFlatMapFlowable(j6.c_2 mapper, Object value) {
        this.value = value;
        this.mapper = mapper;
    }

    @Override
    public void g(z7.b_2 observer) {
        z7.a_2 publisher;

        try {
            Object mapperResult = mapper.apply(value);
            l6.b_2.a(mapperResult, "The mapper returned a null Publisher");
            publisher = (z7.a_2) mapperResult;
        } catch (Throwable e) {
            r6.b_2.error(e, observer);
            return;
        }

        // Une source appelable est évaluée directement au lieu d'être souscrite.
        if (publisher instanceof Callable) {
            Object result;

            try {
                result = ((Callable) publisher).call();
            } catch (Throwable e) {
                TrackerLogHelper.logError(e);
                r6.b_2.error(e, observer);
                return;
            }

            // A null from the Callable means no value, so the observer completes without receiving
            // anything.
            if (result == null) {
                r6.b_2.complete(observer);
            } else {
                observer.d(new r6.c_2(observer, result));
            }
        } else {
            ((f6.c_2) publisher).f(observer);
        }
    }
}
