package app.core;

import app.discovery.DnssdQuery;

import com.github.druk.dnssd.DNSSDService;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Action;

/**
 * Runs the DNS-SD operation of one discovery stream (DnssdSource.create): subscribing opens it with
 * the stream's emitter, and the stream's end stops it.
 */
public final class j_2 implements FlowableOnSubscribe, Action {
    public final DnssdQuery query;
    public volatile DNSSDService service;

    public j_2(DnssdQuery query) {
        this.query = query;
    }

    @Override
    public void subscribe(FlowableEmitter emitter) throws Exception {
        if (!emitter.isCancelled()) {
            service = query.createService(emitter);
        }
    }

    @Override
    public void run() {
        final DNSSDService running = service;
        if (running != null) {
            service = null;
            running.stop();
        }
    }
}
