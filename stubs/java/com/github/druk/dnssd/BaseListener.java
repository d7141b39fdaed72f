// Stand-in for the DNS-SD library com.github.druk.dnssd, which no registry serves (see DNSSD.java).
package com.github.druk.dnssd;

/** What every operation's listener hears when the operation fails after it started. */
public interface BaseListener {
    void operationFailed(DNSSDService service, int errorCode);
}
