/*
 * Stand-in link for Android's NsdManager under Robolectric (with @Config(shadows =
 * NsdLinkShadow.class)): discovering and resolving read the local link's DNS-SD records
 * (com.github.druk.dnssd.DNSSDRegistry), where the home-gateway stand-in (HomeGateway) advertises
 * the set-top box's "_stbcontactsync._tcp" service for the app's contact share. Robolectric's own
 * NsdManager shadow, which this extends, keeps its bookkeeping of listeners and registrations.
 */
package gateway;

import android.net.Network;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.github.druk.dnssd.BrowseListener;
import com.github.druk.dnssd.DNSSD;
import com.github.druk.dnssd.DNSSDBindable;
import com.github.druk.dnssd.DNSSDException;
import com.github.druk.dnssd.DNSSDService;
import com.github.druk.dnssd.QueryListener;
import com.github.druk.dnssd.ResolveListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNsdManager;

@Implements(NsdManager.class)
public class NsdLinkShadow extends ShadowNsdManager {
    private static final int TYPE_A = 1;
    private static final int CLASS_IN = 1;
    private static final Map<NsdManager.DiscoveryListener, DNSSDService> browsers = new ConcurrentHashMap<>();
    private final DNSSD engine = new DNSSDBindable(RuntimeEnvironment.getApplication());

    @Implementation
    @Override
    protected void discoverServices(String serviceType, int protocolType, Network network, Executor executor,
            NsdManager.DiscoveryListener listener) {
        super.discoverServices(serviceType, protocolType, network, executor, listener);
        try {
            browsers.put(listener, engine.browse(0, 0, serviceType, "local", new BrowseListener() {
                @Override
                public void serviceFound(DNSSDService browser, int flags, int ifIndex, String name, String type, String domain) {
                    NsdServiceInfo info = new NsdServiceInfo();
                    info.setServiceName(name);
                    info.setServiceType(type);
                    executor.execute(() -> listener.onServiceFound(info));
                }

                @Override
                public void serviceLost(DNSSDService browser, int flags, int ifIndex, String name, String type, String domain) {
                    NsdServiceInfo info = new NsdServiceInfo();
                    info.setServiceName(name);
                    info.setServiceType(type);
                    executor.execute(() -> listener.onServiceLost(info));
                }

                @Override
                public void operationFailed(DNSSDService service, int errorCode) {
                    executor.execute(() -> listener.onStartDiscoveryFailed(serviceType, NsdManager.FAILURE_INTERNAL_ERROR));
                }
            }));
        } catch (DNSSDException e) {
            executor.execute(() -> listener.onStartDiscoveryFailed(serviceType, NsdManager.FAILURE_BAD_PARAMETERS));
        }
    }

    @Implementation
    @Override
    protected void stopServiceDiscovery(NsdManager.DiscoveryListener listener) {
        DNSSDService browser = browsers.remove(listener);
        if (browser != null) {
            browser.stop();
        }
        super.stopServiceDiscovery(listener);
    }

    /** Resolves to the instance's IPv4 address, port and TXT attributes. */
    @Implementation
    @Override
    protected void resolveService(NsdServiceInfo serviceInfo, NsdManager.ResolveListener listener) {
        super.resolveService(serviceInfo, listener);
        try {
            engine.resolve(0, 0, serviceInfo.getServiceName(), serviceInfo.getServiceType(), "local", new ResolveListener() {
                @Override
                public void serviceResolved(DNSSDService resolver, int flags, int ifIndex, String fullName, String host,
                        int port, Map<String, String> txt) {
                    resolver.stop();
                    try {
                        engine.queryRecord(0, ifIndex, host, TYPE_A, CLASS_IN, false, new QueryListener() {
                            @Override
                            public void queryAnswered(DNSSDService query, int qflags, int qifIndex, String name, int rrtype,
                                    int rrclass, byte[] rdata, int ttl) {
                                query.stop();
                                NsdServiceInfo resolved = new NsdServiceInfo();
                                resolved.setServiceName(serviceInfo.getServiceName());
                                resolved.setServiceType(serviceInfo.getServiceType());
                                resolved.setPort(port);
                                for (Map.Entry<String, String> e : txt.entrySet()) {
                                    resolved.setAttribute(e.getKey(), e.getValue());
                                }
                                try {
                                    resolved.setHost(InetAddress.getByAddress(rdata));
                                } catch (UnknownHostException e) {
                                    failed(serviceInfo, listener);
                                    return;
                                }
                                removeResolveListener(listener);
                                listener.onServiceResolved(resolved);
                            }

                            @Override
                            public void operationFailed(DNSSDService service, int errorCode) {
                                failed(serviceInfo, listener);
                            }
                        });
                    } catch (DNSSDException e) {
                        failed(serviceInfo, listener);
                    }
                }

                @Override
                public void operationFailed(DNSSDService service, int errorCode) {
                    failed(serviceInfo, listener);
                }
            });
        } catch (DNSSDException e) {
            failed(serviceInfo, listener);
        }
    }

    private void failed(NsdServiceInfo serviceInfo, NsdManager.ResolveListener listener) {
        removeResolveListener(listener);
        listener.onResolveFailed(serviceInfo, NsdManager.FAILURE_INTERNAL_ERROR);
    }
}
