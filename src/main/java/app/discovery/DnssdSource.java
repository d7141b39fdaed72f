package app.discovery;

import com.github.druk.dnssd.DNSSD;
import f6.a_2;
import app.reactive.h_2;
import app.reactive.n_2;
import app.core.j_2;

public abstract class DnssdSource {
  public final DNSSD dnssd;

  /**
   * Every query made through this source shares this one DNSSD instance.
   */
  public DnssdSource(DNSSD dnssd) {
    this.dnssd = dnssd;
  }

  /**
   * Wraps a query as a stream using the BUFFER strategy.
   */
  public static n_2 create(DnssdQuery query) {
    final var factory = new j_2(query);
    final var strategy = a_2.BUFFER;
    final int bufferSize = f6.c_2.a;
    if (strategy == null) throw new NullPointerException("mode is null");
    return new n_2(new h_2(factory, strategy), factory);
  }
}
