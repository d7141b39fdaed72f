// Stand-in for the DNS-SD library com.github.druk.dnssd, which no registry serves (see DNSSD.java).
package com.github.druk.dnssd;

/** One running DNS-SD operation (a browse, resolve, query or registration). */
public interface DNSSDService {
    /** Ends the operation: its listener hears nothing more. */
    void stop();
}
