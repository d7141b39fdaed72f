/*
 * Starts a DNS-SD record lookup for the host of a resolved service, with answers going to the
 * given flowable emitter. The DNSSD backend comes from the DnssdSource, and the interface index
 * and host come from the AddressResult. Each answer is handled by a TrackerHandler that holds the
 * shared ServiceInfo, so A and AAAA queries built with one ServiceInfo report into the same
 * object.
 */
package app.discovery;

import app.tracker.TrackerHandler;
import com.github.druk.dnssd.DNSSDException;
import com.github.druk.dnssd.DNSSDService;

public final class AddressQuery implements DnssdQuery {
  public final DnssdSource source;
  public final AddressResult result;
  public final ServiceInfo serviceInfo;
  public final int mode;

  public AddressQuery(DnssdSource dnssdSource, AddressResult addressResult, ServiceInfo serviceInfo, int i) {
    this.mode = i;
    this.source = dnssdSource;
    this.result = addressResult;
    this.serviceInfo = serviceInfo;
  }

  // Mode 0 queries A records (type 1), any other mode AAAA records (type 28).
  @Override
  public final DNSSDService createService(io.reactivex.FlowableEmitter subscription) throws DNSSDException {
    switch (this.mode) {
      case 0:
        // The record class 1 is the DNS internet class. The two branches differ only in record
        // type.
        return source.dnssd.queryRecord(0, result.interfaceIndex, result.host, 1, 1, true,
                new TrackerHandler(subscription, 1, serviceInfo, true));
      default:
        return source.dnssd.queryRecord(0, result.interfaceIndex, result.host, 28, 1, true,
                new TrackerHandler(subscription, 1, serviceInfo, true));
    }
  }
}
