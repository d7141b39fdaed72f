/*
 * Receives resolved contact-sync services, appends each one to CallLogStore's services list, and
 * pushes the whole list to the store's ContactShareActivity listener. Resolve failures only touch
 * the logger.
 */
package app.analytics;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.galsavik.jse.mobile.ui.activity.ContactShareActivity;

import app.discovery.CallLogStore;

import java.util.ArrayList;
import java.util.Objects;

public final class StbResolveListener implements NsdManager.ResolveListener {
    public final CallLogStore owner;

    public StbResolveListener(CallLogStore callLogStore) {
        this.owner = callLogStore;
    }

    @Override
    public final void onResolveFailed(NsdServiceInfo nsdServiceInfo, int i) {
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onServiceResolved(NsdServiceInfo nsdServiceInfo) {
        AppLogger logger = AppLogger.getInstance();
        Objects.toString(nsdServiceInfo.getHost());
        logger.getClass();
        // Both branches append and notify. Only a name that is not exactly STBContactSync, such as
        // STBContactSync (2), also becomes currentService.
        boolean equals = nsdServiceInfo.getServiceName().equals("STBContactSync");
        CallLogStore callLogStore = this.owner;
        if (equals) {
            AppLogger.getInstance().getClass();
            ((ArrayList) callLogStore.services).add(nsdServiceInfo);
            ((ContactShareActivity) callLogStore.listener).onServicesResolved((ArrayList) callLogStore.services);
            return;
        }
        ((ArrayList) callLogStore.services).add(nsdServiceInfo);
        ((ContactShareActivity) callLogStore.listener).onServicesResolved((ArrayList) callLogStore.services);
        callLogStore.currentService = nsdServiceInfo;
    }
}
