/*
 * Holds a reference in an AtomicReference and releases it on dispose, with a choosing the
 * behaviour. In mode 0 the reference is a Runnable, and getAndSet(null) lets only one disposer
 * ever obtain it and run it. In any other mode the reference is a b_2, and both the disposed check
 * and dispose go through k6.b_2. The shown constructor sets mode 1.
 */
package h6;

import java.util.concurrent.atomic.AtomicReference;

// a selects the behaviour: 0 holds a Runnable run once on dispose, any other value holds a b_2.
public final class c_2 extends AtomicReference implements b_2 {
    public final int a;

    public c_2() {
        super();
        this.a = 1;
    }

    /**
     * In mode 0, disposed simply means the Runnable has already been taken out.
     */
    public final boolean a() {
        switch (this.a) {
            case 0:
                return get() == null;
            default:
                return k6.b_2.isDisposed((b_2) get());
        }
    }

    @Override
    public final void dispose() {
        switch (this.a) {
            case 0:
                // The plain get check skips the atomic swap once the Runnable is gone; a null
                // result from getAndSet means another thread won.
                if (get() != null) {
                    Runnable runnable = (Runnable) getAndSet(null);
                    if (runnable != null) {
                        runnable.run();
                        return;
                    }
                    return;
                }
                return;
            default:
                k6.b_2.dispose(this);
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.a) {
            case 0:
                return "RunnableDisposable(disposed=" + a() + ", " + String.valueOf((Object) get()) + ")";
            default:
                return super.toString();
        }
    }
}
