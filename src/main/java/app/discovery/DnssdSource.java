/*
 * Holds the DNSSD backend that every query uses, and turns a query into a Flowable that buffers
 * results.
 */
package app.discovery;

import com.github.druk.dnssd.DNSSD;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import app.core.j_2;

public abstract class DnssdSource {
  public final DNSSD dnssd;

  public DnssdSource(DNSSD dnssd) {
    this.dnssd = dnssd;
  }

  public static Flowable create(DnssdQuery query) {
    final var factory = new j_2(query);
    final var strategy = BackpressureStrategy.BUFFER;
    if (strategy == null) throw new NullPointerException("mode is null");
    // The same j_2 object serves as the Flowable's source and as its doFinally action, so the code
    // that starts the query and the code that runs on termination or cancellation share one
    // instance.
    return Flowable.create(factory, strategy).doFinally(factory);
  }
}
