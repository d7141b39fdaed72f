package app.discovery;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.analytics.AppLogger;

import java.util.ArrayList;

/**
 * Network service discovery helper of the contact share screen: the NsdManager, the running
 * discovery listener (nsdListener), the resolve listener, the resolved set-top boxes (services),
 * the last resolved one (currentService) and the screen they are reported to (listener).
 */
public final class CallLogStore {
    public final NsdManager nsdManager;
    public NsdManager.DiscoveryListener nsdListener;
    public NsdManager.ResolveListener resolveListener;
    public final ArrayList<NsdServiceInfo> services = new ArrayList<>();
    public NsdServiceInfo currentService;
    public Object listener;

    public CallLogStore(Context context) {
        this.nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
        this.listener = context;
    }

    /** Stops the running discovery, if any. */
    public void stopDiscovery() {
        if (nsdListener != null) {
            try {
                nsdManager.stopServiceDiscovery(nsdListener);
            } catch (IllegalArgumentException e) {
                AppLogger.getInstance().getClass();
            }
            nsdListener = null;
        }
    }
}
