/*
 * Starts the step that comes after browsing for one AddressResult. Mode 0 queries AAAA records for
 * the result's host. Any other mode resolves the named service, passing the result and the emitter
 * to z.j_2.
 */
package app.discovery;

import app.tracker.TrackerHandler;
import com.github.druk.dnssd.DNSSDException;
import com.github.druk.dnssd.DNSSDService;

public final class ResolveQuery implements DnssdQuery {
  public final DnssdSource source;
  public final AddressResult result;
  public final int mode;

  public ResolveQuery(DnssdSource dnssdSource, AddressResult addressResult, int i) {
    this.mode = i;
    this.source = dnssdSource;
    this.result = addressResult;
  }

  @Override
  public final DNSSDService createService(io.reactivex.FlowableEmitter subscription) throws DNSSDException {
    switch (this.mode) {
      case 0:
        final var dnssdSource2 = this.source;
        final var addressResult2 = this.result;
        // A new ServiceInfo copy is made on every subscription, so repeated subscriptions never
        // share collected records.
        final var serviceInfo = new ServiceInfo(addressResult2);
        final var handler = new TrackerHandler(subscription, 1, serviceInfo, true);
        return dnssdSource2.dnssd.queryRecord(0, addressResult2.interfaceIndex, addressResult2.host, 28, 1, true, handler);

      default:
        final var dnssdSource = this.source;
        final var addressResult = this.result;
        // This branch forwards the result's own flags, while the record query above always passes
        // 0.
        return dnssdSource.dnssd.resolve(addressResult.flags, addressResult.interfaceIndex, addressResult.serviceName,
                addressResult.regType, addressResult.domain, new z.j_2(addressResult, subscription));
    }
  }
}
