package z;

import app.discovery.AddressResult;
import app.discovery.ServiceInfo;

import com.github.druk.dnssd.DNSSDService;
import com.github.druk.dnssd.ResolveListener;

import io.reactivex.FlowableEmitter;

import java.util.Map;

/**
 * Resolve listener of the discovery stream (ResolveQuery): the browsed instance gets the resolved
 * host and TXT attributes and is emitted once, then the stream completes.
 */
public final class j_2 implements ResolveListener {
    public final AddressResult result;
    public final FlowableEmitter emitter;

    public j_2(AddressResult result, FlowableEmitter emitter) {
        this.result = result;
        this.emitter = emitter;
    }

    @Override
    public void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String hostName,
            int port, Map<String, String> txtRecord) {
        if (emitter.isCancelled()) {
            return;
        }
        final ServiceInfo info = new ServiceInfo(result);
        info.host = hostName;
        info.attributes = txtRecord;
        emitter.onNext(new AddressResult(info));
        emitter.onComplete();
    }

    @Override
    public void operationFailed(DNSSDService service, int errorCode) {
        if (emitter.isCancelled()) {
            return;
        }
        emitter.onError(new RuntimeException("DNSSD resolve error: " + errorCode));
    }
}
