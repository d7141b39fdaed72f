/*
 * Runnable that issues one request of a fixed amount on its target, so a request can be posted to
 * a worker. The constructor used decides whether the target is a z7.c_2 or an UpstreamRequester.
 */
package app.reactive;

public final class RequestTask implements Runnable {
    public final int mode;
    public final long amount;
    public final Object target;

    public RequestTask(final long pAmount, final z7.c_2 pTarget) {
        super();
        this.mode = 0;
        target = pTarget;
        amount = pAmount;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                ((z7.c_2) target).request(amount);
                break;

            case 1:
                ((UpstreamRequester) target).request(amount);
                break;

            default:
                break;
        }
    }

    public RequestTask(final long pAmount, final UpstreamRequester pTarget) {
        super();
        this.mode = 1;
        amount = pAmount;
        target = pTarget;
    }
}
