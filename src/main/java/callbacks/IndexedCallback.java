package callbacks;

import app.juice.callback.SysResultHandler;

import io.reactivex.functions.Consumer;

/**
 * Error end of a DNS-SD browse (kind 3: SysResultHandler.discoverService, for serviceType): the
 * gateway could not be looked up, so the observers learn that registration could not start.
 */
public final class IndexedCallback implements Consumer<Throwable> {
    public final Object owner;
    public final String serviceType;
    public final int kind;

    public IndexedCallback(Object owner, String serviceType, int kind) {
        this.owner = owner;
        this.serviceType = serviceType;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        SysResultHandler.notifyRegistrationState((SysResultHandler) owner);
    }
}
