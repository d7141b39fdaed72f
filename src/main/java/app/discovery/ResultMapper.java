package app.discovery;

import app.reactive.u_2;

public final class ResultMapper implements j6.c_2 {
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
    // Mapper mode 0 resolves the service and mode 1 queries its AAAA record. The ResolveQuery mode
    // numbers are the reverse of these.
    switch (i) {
      case 0:
      {
        final var result = (AddressResult) obj;
        // getClass() fails fast with NullPointerException when the source is null.
        dnssdSource.getClass();
        return ((result.flags & 0x100) == 256)
                ? f6.c_2.b(result)
                : DnssdSource.create(new ResolveQuery(dnssdSource, result, 1));
      }
      case 1:
      {
        final var result = (AddressResult) obj;
        dnssdSource.getClass();
        return ((result.flags & 0x100) == 256)
                ? f6.c_2.b(result)
                : DnssdSource.create(new ResolveQuery(dnssdSource, result, 0));
      }
      default:
      {
        final var result = (AddressResult) obj;
        dnssdSource.getClass();
        if ((result.flags & 0x100) == 256) {
          return f6.c_2.b(result);
        }
        // Both address queries receive this same ServiceInfo instance, not one copy each.
        final var serviceInfo = new ServiceInfo(result);
        return new u_2(new z7.a_2[] {
                          DnssdSource.create(
                              new AddressQuery(
                                  dnssdSource, result, serviceInfo, 0)),
                          DnssdSource.create(
                              new AddressQuery(
                                  dnssdSource, result, serviceInfo, 1))
                        },
                        0)
                        .a(l6.b_2.a, 2, f6.c_2.a);
      }
    }
  }
}
