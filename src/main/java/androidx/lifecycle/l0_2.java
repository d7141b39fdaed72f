package androidx.lifecycle;

/**
 * Hands one lifecycle event to a registry, once (SdkHelper.scheduleOnFrontOfQueue posts it; a
 * newer event runs the one before it first).
 */
public final class l0_2 implements Runnable {
    private final LifecycleRegistry registry;
    private final Lifecycle.Event event;
    private boolean wasExecuted;

    public l0_2(LifecycleRegistry registry, Lifecycle.Event event) {
        this.registry = registry;
        this.event = event;
    }

    @Override
    public void run() {
        if (!wasExecuted) {
            registry.handleLifecycleEvent(event);
            wasExecuted = true;
        }
    }
}
