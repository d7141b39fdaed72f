// Stand-in for the DNS-SD library com.github.druk.dnssd (browse, resolve and record queries over
// multicast DNS), which no package registry serves. Written from the app's callers
// (app.discovery.*, app.tracker.TrackerHandler, app.ads3.MultiRoleHolder): the operations read the
// local link's records from DNSSDRegistry, where a responder such as the home-gateway stand-in
// (stubs/host) registers them, and report them to the listeners on this engine's own thread.
package com.github.druk.dnssd;

import java.io.ByteArrayOutputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A DNS-SD engine: browse, resolve and queryRecord each start one operation until it is stopped. */
public abstract class DNSSD {
    /** DNS-SD flag of an answer that adds a record (as opposed to one that withdraws it). */
    static final int FLAG_ADD = 0x2;
    /** DNS-SD error codes. */
    static final int ERR_BAD_PARAM = -65540;
    static final int ERR_SERVICE_NOT_RUNNING = -65563;
    /** Record types and the Internet class. */
    static final int TYPE_A = 1;
    static final int TYPE_TXT = 16;
    static final int TYPE_AAAA = 28;
    static final int CLASS_IN = 1;
    /** Time to live reported with every answer, in seconds. */
    static final int TTL = 120;

    private final ExecutorService events;
    private final Set<Operation> open = ConcurrentHashMap.newKeySet();

    protected DNSSD(String engine) {
        events = Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "DNSSD " + engine);
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Reports each instance of regType in domain (every domain when null or empty) on interface
     * ifIndex (every interface when 0): serviceFound now and whenever one appears, serviceLost when
     * one goes.
     */
    public DNSSDService browse(int flags, int ifIndex, String regType, String domain, BrowseListener listener)
            throws DNSSDException {
        require(regType, "regType");
        require(listener, "listener");
        return start(new Operation(listener) {
            @Override
            void serviceAdded(DNSSDRegistry.Service s) {
                if (onInterface(ifIndex, s.ifIndex) && s.ofType(regType, domain)) {
                    deliver(() -> listener.serviceFound(this, FLAG_ADD, s.ifIndex, s.name, s.type + ".", s.domain + "."));
                }
            }

            @Override
            void serviceRemoved(DNSSDRegistry.Service s) {
                if (onInterface(ifIndex, s.ifIndex) && s.ofType(regType, domain)) {
                    deliver(() -> listener.serviceLost(this, 0, s.ifIndex, s.name, s.type + ".", s.domain + "."));
                }
            }
        });
    }

    /** Reports the host, port and TXT attributes of one instance, once it is (or once it gets) registered. */
    public DNSSDService resolve(int flags, int ifIndex, String serviceName, String regType, String domain,
            ResolveListener listener) throws DNSSDException {
        require(serviceName, "serviceName");
        require(regType, "regType");
        require(listener, "listener");
        return start(new Operation(listener) {
            @Override
            void serviceAdded(DNSSDRegistry.Service s) {
                if (onInterface(ifIndex, s.ifIndex) && s.name.equalsIgnoreCase(serviceName) && s.ofType(regType, domain)) {
                    Map<String, String> txt = Collections.unmodifiableMap(new HashMap<>(s.txt));
                    deliver(() -> listener.serviceResolved(this, 0, s.ifIndex, s.fullName(), s.host + ".", s.port, txt));
                }
            }
        });
    }

    /**
     * Reports the records of type rrtype (1 = A, 28 = AAAA, 16 = TXT) and class rrclass (1 =
     * Internet) held for fullName. With listenForMore the query stays open and also reports records
     * registered later; without it, it reports those there are now and stops itself.
     */
    public DNSSDService queryRecord(int flags, int ifIndex, String fullName, int rrtype, int rrclass,
            boolean listenForMore, QueryListener listener) throws DNSSDException {
        require(fullName, "fullName");
        require(listener, "listener");
        Operation op = new Operation(listener) {
            @Override
            void addressAdded(DNSSDRegistry.Address a) {
                boolean typeMatches = (rrtype == TYPE_A && a.address instanceof Inet4Address)
                        || (rrtype == TYPE_AAAA && a.address instanceof Inet6Address);
                if (rrclass == CLASS_IN && typeMatches && onInterface(ifIndex, a.ifIndex)
                        && DNSSDRegistry.sameName(a.host, fullName)) {
                    byte[] rdata = a.address.getAddress();
                    deliver(() -> listener.queryAnswered(this, FLAG_ADD, a.ifIndex, fullName, rrtype, rrclass, rdata, TTL));
                }
            }

            @Override
            void serviceAdded(DNSSDRegistry.Service s) {
                if (rrclass == CLASS_IN && rrtype == TYPE_TXT && onInterface(ifIndex, s.ifIndex)
                        && DNSSDRegistry.sameName(s.fullName(), fullName)) {
                    byte[] rdata = encodeTXTRecords(s.txt);
                    deliver(() -> listener.queryAnswered(this, FLAG_ADD, s.ifIndex, fullName, rrtype, rrclass, rdata, TTL));
                }
            }
        };
        start(op);
        if (!listenForMore) {
            // Runs after the answers found at the start, which are already queued before it.
            events.execute(op::close);
        }
        return op;
    }

    /**
     * Reads TXT record data: a run of strings, each one length byte then "key=value" (or a bare
     * "key", which maps to null). Keys compare without case; the first of a key wins and an empty
     * key is skipped.
     */
    public static Map<String, String> parseTXTRecords(byte[] rdata) {
        Map<String, String> attributes = new HashMap<>();
        if (rdata == null) {
            return attributes;
        }
        int i = 0;
        while (i < rdata.length) {
            int length = rdata[i] & 0xff;
            int end = Math.min(rdata.length, i + 1 + length);
            String entry = new String(rdata, i + 1, end - i - 1, StandardCharsets.UTF_8);
            i = end;
            int eq = entry.indexOf('=');
            String key = (eq < 0 ? entry : entry.substring(0, eq)).toLowerCase(Locale.ROOT);
            if (!key.isEmpty() && !attributes.containsKey(key)) {
                attributes.put(key, eq < 0 ? null : entry.substring(eq + 1));
            }
        }
        return attributes;
    }

    /** The TXT record data of the given attributes, the inverse of parseTXTRecords. */
    static byte[] encodeTXTRecords(Map<String, String> attributes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, String> e : attributes.entrySet()) {
            byte[] entry = (e.getValue() == null ? e.getKey() : e.getKey() + "=" + e.getValue())
                    .getBytes(StandardCharsets.UTF_8);
            int length = Math.min(entry.length, 255);
            out.write(length);
            out.write(entry, 0, length);
        }
        if (out.size() == 0) {
            out.write(0); // a TXT record with no attributes is one empty string
        }
        return out.toByteArray();
    }

    /** Ends every operation of this engine, telling each listener that the engine stopped. */
    void stopAll() {
        for (Operation op : open) {
            op.fail(ERR_SERVICE_NOT_RUNNING);
        }
    }

    private Operation start(Operation op) {
        open.add(op);
        DNSSDRegistry.open(op);
        return op;
    }

    private static boolean onInterface(int wanted, int actual) {
        return wanted == 0 || wanted == actual;
    }

    private static void require(Object value, String name) throws DNSSDException {
        if (value == null || (value instanceof String && ((String) value).isEmpty())) {
            throw new DNSSDException(ERR_BAD_PARAM, name + " is missing");
        }
    }

    /** One open operation; it hears registry changes and hands answers to the engine's thread. */
    abstract class Operation implements DNSSDService {
        private final BaseListener listener;
        private volatile boolean active = true;

        Operation(BaseListener listener) {
            this.listener = listener;
        }

        void serviceAdded(DNSSDRegistry.Service service) {
        }

        void serviceRemoved(DNSSDRegistry.Service service) {
        }

        void addressAdded(DNSSDRegistry.Address address) {
        }

        /** Answers reach the listener in order, and none after the operation stopped. */
        final void deliver(Runnable answer) {
            events.execute(() -> {
                if (active) {
                    answer.run();
                }
            });
        }

        final void fail(int errorCode) {
            deliver(() -> {
                close();
                listener.operationFailed(this, errorCode);
            });
        }

        final void close() {
            active = false;
            open.remove(this);
            DNSSDRegistry.close(this);
        }

        @Override
        public void stop() {
            close();
        }
    }
}
