/*
 * Function, used to chain discovery stages, that maps each AddressResult to the Flowable of its
 * next stage. Mode 0 resolves the service (ResolveQuery mode 1). Mode 1 asks for the AAAA record
 * (ResolveQuery mode 0). Any other mode merges separate A and AAAA queries.
 */
package app.discovery;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public final class ResultMapper implements Function {
  public final int mode;
  public final DnssdSource source;

  public ResultMapper(DnssdSource dnssdSource, int i) {
    this.mode = i;
    this.source = dnssdSource;
  }

  // Results flagged with 0x100 are passed through without a further query.
  @Override public final Object apply(Object obj) {
    int i = this.mode;
    DnssdSource dnssdSource = this.source;
    switch (i) {
      case 0:
      {
        final var result = (AddressResult) obj;
        // getClass() throws NullPointerException if no source was supplied, so the failure happens
        // here rather than inside the query.
        dnssdSource.getClass();
        // 0x100 is 256, so this tests that single bit. For example, flags 0x102 pass through
        // unchanged, while 0x002 start a resolve.
        return ((result.flags & 0x100) == 256)
                ? Flowable.just(result)
                : DnssdSource.create(new ResolveQuery(dnssdSource, result, 1));
      }
      case 1:
      {
        final var result = (AddressResult) obj;
        dnssdSource.getClass();
        return ((result.flags & 0x100) == 256)
                ? Flowable.just(result)
                : DnssdSource.create(new ResolveQuery(dnssdSource, result, 0));
      }
      default:
      {
        final var result = (AddressResult) obj;
        dnssdSource.getClass();
        if ((result.flags & 0x100) == 256) {
          return Flowable.just(result);
        }
        // Both queries receive one ServiceInfo, so their answers gather in the same object.
        // mergeArray emits in whatever order the answers arrive.
        final var serviceInfo = new ServiceInfo(result);
        return Flowable.mergeArray(
                          DnssdSource.create(
                              new AddressQuery(
                                  dnssdSource, result, serviceInfo, 0)),
                          DnssdSource.create(
                              new AddressQuery(
                                  dnssdSource, result, serviceInfo, 1)));
      }
    }
  }
}
