/*
 * Handles network service discovery for the contact-sync service and feeds matches into
 * CallLogStore. A found service whose type is _stbcontactsync._tcp. and whose name contains
 * STBContactSync is resolved through the store's NsdManager, and StbResolveListener receives the
 * result. When a service disappears, the store's currentService is cleared if it is that service.
 * Start, stop and failure callbacks only touch the logger.
 */
package app.analytics;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.discovery.CallLogStore;

import java.util.Objects;

public final class StbDiscoveryListener implements NsdManager.DiscoveryListener {
    public final CallLogStore owner;

    public StbDiscoveryListener(CallLogStore callLogStore) {
        this.owner = callLogStore;
    }

    @Override
    public final void onStartDiscoveryFailed(String str, int i) {
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onStopDiscoveryFailed(String str, int i) {
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onDiscoveryStarted(String str) {
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onDiscoveryStopped(String str) {
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onServiceFound(NsdServiceInfo nsdServiceInfo) {
        AppLogger.getInstance().getClass();
        if (nsdServiceInfo.getServiceType().equals("_stbcontactsync._tcp.")) {
            // A service with the matching type but any other name is dropped without logging.
            if (nsdServiceInfo.getServiceName().contains("STBContactSync")) {
                CallLogStore callLogStore = this.owner;
                callLogStore.getClass();
                // A new resolve listener is created for each resolve, because NsdManager rejects a
                // ResolveListener that is already in use.
                callLogStore.resolveListener = new StbResolveListener(callLogStore);
                ((NsdManager) callLogStore.nsdManager).resolveService(nsdServiceInfo, (NsdManager.ResolveListener) callLogStore.resolveListener);
                return;
            }
            return;
        }
        AppLogger logger = AppLogger.getInstance();
        nsdServiceInfo.getServiceType();
        logger.getClass();
    }

    @Override
    public final void onServiceLost(NsdServiceInfo nsdServiceInfo) {
        AppLogger logger = AppLogger.getInstance();
        Objects.toString(nsdServiceInfo);
        logger.getClass();
        CallLogStore callLogStore = this.owner;
        // The comparison uses NsdServiceInfo.equals, and the services list is left unchanged.
        if (callLogStore.currentService != null && ((NsdServiceInfo) callLogStore.currentService).equals(nsdServiceInfo)) {
            callLogStore.currentService = null;
        }
    }
}
