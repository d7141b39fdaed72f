// Stand-in for the DNS-SD library com.github.druk.dnssd, which no registry serves (see DNSSD.java).
package com.github.druk.dnssd;

import android.content.Context;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The engine that runs inside the app's own process. Like every engine here it reads the local
 * link's records from DNSSDRegistry; nativeExit shuts the embedded engines down.
 */
public class DNSSDEmbedded extends DNSSD {
    private static final Set<DNSSDEmbedded> engines = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<>()));

    public DNSSDEmbedded(Context context) {
        super("embedded");
        engines.add(this);
    }

    /** Stops every operation of the embedded engines; each listener hears operationFailed. */
    public static void nativeExit() {
        synchronized (engines) {
            for (DNSSDEmbedded engine : engines) {
                engine.stopAll();
            }
        }
    }
}
