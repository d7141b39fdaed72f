// Stand-in for the DNS-SD library com.github.druk.dnssd, which no registry serves (see DNSSD.java).
package com.github.druk.dnssd;

/** Hears the service instances of one type appear and go. */
public interface BrowseListener extends BaseListener {
    void serviceFound(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);

    void serviceLost(DNSSDService browser, int flags, int ifIndex, String serviceName, String regType, String domain);
}
