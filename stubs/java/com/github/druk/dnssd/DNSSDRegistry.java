// Stand-in for the DNS-SD library com.github.druk.dnssd, which no registry serves (see DNSSD.java).
package com.github.druk.dnssd;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The DNS-SD records of the local link as this process sees them: service instances (name, type and
 * domain leading to a host, port and TXT attributes) and host addresses (A and AAAA). A responder on
 * the link, such as the home-gateway stand-in, registers its records here; every browse, resolve and
 * query of a {@link DNSSD} reads them, and an operation that is still open hears of records
 * registered or withdrawn later, as a live DNS-SD operation does.
 */
public final class DNSSDRegistry {
    private static final Object lock = new Object();
    private static final List<Service> services = new ArrayList<>();
    private static final List<Address> addresses = new ArrayList<>();
    private static final List<DNSSD.Operation> watchers = new ArrayList<>();

    private DNSSDRegistry() {
    }

    /**
     * Advertises a service instance, e.g. ("Home gateway", "_iduap._tcp", "local", "gateway.local",
     * 7443, {"serial": "..."}). Stopping the returned handle withdraws it.
     */
    public static DNSSDService registerService(int ifIndex, String serviceName, String regType, String domain,
            String hostName, int port, Map<String, String> txt) {
        Service service = new Service(ifIndex, serviceName, strip(regType), domain == null || domain.isEmpty() ? "local" : strip(domain),
                strip(hostName), port, txt == null ? Collections.emptyMap() : new LinkedHashMap<>(txt));
        synchronized (lock) {
            services.add(service);
            for (DNSSD.Operation op : new ArrayList<>(watchers)) {
                op.serviceAdded(service);
            }
        }
        return () -> {
            synchronized (lock) {
                if (services.remove(service)) {
                    for (DNSSD.Operation op : new ArrayList<>(watchers)) {
                        op.serviceRemoved(service);
                    }
                }
            }
        };
    }

    /** Publishes one address of a host name (an A record for IPv4, AAAA for IPv6). */
    public static DNSSDService registerAddress(int ifIndex, String hostName, InetAddress address) {
        Address record = new Address(ifIndex, strip(hostName), address);
        synchronized (lock) {
            addresses.add(record);
            for (DNSSD.Operation op : new ArrayList<>(watchers)) {
                op.addressAdded(record);
            }
        }
        return () -> {
            synchronized (lock) {
                addresses.remove(record);
            }
        };
    }

    /** Opens an operation: it hears every record there is now, then each one registered later. */
    static void open(DNSSD.Operation op) {
        synchronized (lock) {
            watchers.add(op);
            for (Service service : services) {
                op.serviceAdded(service);
            }
            for (Address address : addresses) {
                op.addressAdded(address);
            }
        }
    }

    static void close(DNSSD.Operation op) {
        synchronized (lock) {
            watchers.remove(op);
        }
    }

    /** DNS names compare without case and without the root's trailing dot. */
    static boolean sameName(String a, String b) {
        return a != null && b != null && strip(a).equalsIgnoreCase(strip(b));
    }

    private static String strip(String name) {
        String n = name == null ? "" : name.trim();
        return n.endsWith(".") ? n.substring(0, n.length() - 1) : n;
    }

    static final class Service {
        final int ifIndex;
        final String name;
        final String type;
        final String domain;
        final String host;
        final int port;
        final Map<String, String> txt;

        Service(int ifIndex, String name, String type, String domain, String host, int port, Map<String, String> txt) {
            this.ifIndex = ifIndex;
            this.name = name;
            this.type = type;
            this.domain = domain;
            this.host = host;
            this.port = port;
            this.txt = txt;
        }

        /** The instance's full DNS name, e.g. "Home gateway._iduap._tcp.local.". */
        String fullName() {
            return name.replace("\\", "\\\\").replace(".", "\\.") + "." + type + "." + domain + ".";
        }

        boolean ofType(String regType, String inDomain) {
            return sameName(type, regType)
                    && (inDomain == null || inDomain.isEmpty() || sameName(domain, inDomain));
        }
    }

    static final class Address {
        final int ifIndex;
        final String host;
        final InetAddress address;

        Address(int ifIndex, String host, InetAddress address) {
            this.ifIndex = ifIndex;
            this.host = host.toLowerCase(Locale.ROOT);
            this.address = address;
        }
    }
}
