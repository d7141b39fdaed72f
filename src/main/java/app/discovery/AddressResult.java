package app.discovery;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One DNS-SD service instance as the discovery stream emits it, fixed once built from a
 * ServiceInfo. Browsing gives the name, type and domain; resolving adds the host and TXT
 * attributes; the address queries add the host's addresses.
 */
public final class AddressResult {
    /** Set in flags when the instance went away. */
    public static final int LOST = 0x100;

    public final int flags;
    public final int interfaceIndex;
    public final String serviceName;
    public final String regType;
    public final String domain;
    public final String host;
    public final int ttl;
    /** The TXT attributes. */
    public final Map<String, String> attributes;
    /** The host's addresses, IPv4 and IPv6. */
    public final List<InetAddress> records;
    /** The result handlers read the addresses and the type under these names too. */
    public final List<InetAddress> addresses;
    public final List<InetAddress> localAddresses;
    public final String serviceType;

    public AddressResult(ServiceInfo info) {
        this.flags = info.flags;
        this.interfaceIndex = info.interfaceIndex;
        this.serviceName = info.serviceName;
        this.regType = info.regType;
        this.domain = info.domain;
        this.host = info.host;
        this.ttl = info.ttl;
        this.attributes = Collections.unmodifiableMap(new HashMap<>(info.attributes));
        List<InetAddress> list = new ArrayList<>();
        for (Object record : info.records) {
            list.add((InetAddress) record);
        }
        this.records = Collections.unmodifiableList(list);
        this.addresses = records;
        this.localAddresses = records;
        this.serviceType = regType;
    }

    /**
     * True when the instance went away (flag 0x100); the result handlers skip such results. Both
     * names are read by them.
     */
    public boolean isResolved() {
        return (flags & LOST) != 0;
    }

    public boolean isValid() {
        return isResolved();
    }

    /** The first IPv6 address, or null. getAddress is the name the result handlers use. */
    public Inet6Address getInet6Address() {
        for (InetAddress address : records) {
            if (address instanceof Inet6Address) {
                return (Inet6Address) address;
            }
        }
        return null;
    }

    public Inet6Address getAddress() {
        return getInet6Address();
    }

    /** The first IPv4 address, or null. getInetAddress is the name a result handler uses. */
    public Inet4Address getInet4Address() {
        for (InetAddress address : records) {
            if (address instanceof Inet4Address) {
                return (Inet4Address) address;
            }
        }
        return null;
    }

    public Inet4Address getInetAddress() {
        return getInet4Address();
    }
}
