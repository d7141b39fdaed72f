/*
 * Chooses the DNS-SD backend from the context: version 1 gets the embedded implementation, and any
 * other value gets the bindable one.
 */
package app.discovery;

import android.content.Context;

import com.github.druk.dnssd.DNSSDBindable;
import com.github.druk.dnssd.DNSSDEmbedded;

public final class DefaultDnssdSource extends DnssdSource {
  public DefaultDnssdSource(Context context, int version) {
    super(version != 1 ? new DNSSDBindable(context) : new DNSSDEmbedded(context));
  }
}
