// Stand-in for the DNS-SD library com.github.druk.dnssd, which no registry serves (see DNSSD.java).
package com.github.druk.dnssd;

import android.content.Context;

/**
 * The engine that binds to the platform's DNS-SD service. Here it reads the same local-link records
 * (DNSSDRegistry) as the embedded engine.
 */
public class DNSSDBindable extends DNSSD {
    public DNSSDBindable(Context context) {
        super("bindable");
    }
}
