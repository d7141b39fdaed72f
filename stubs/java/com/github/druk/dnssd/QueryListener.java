// Stand-in for the DNS-SD library com.github.druk.dnssd, which no registry serves (see DNSSD.java).
package com.github.druk.dnssd;

/** Hears the records (A, AAAA, TXT) found for one name. */
public interface QueryListener extends BaseListener {
    void queryAnswered(DNSSDService query, int flags, int ifIndex, String fullName, int rrtype, int rrclass, byte[] rdata,
            int ttl);
}
