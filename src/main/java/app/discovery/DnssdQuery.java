/*
 * Contract for starting one DNS-SD operation whose callbacks push results into the supplied
 * flowable emitter.
 */
package app.discovery;

import com.github.druk.dnssd.DNSSDException;
import com.github.druk.dnssd.DNSSDService;

public interface DnssdQuery {
  DNSSDService createService(io.reactivex.FlowableEmitter subscription) throws DNSSDException;
}
