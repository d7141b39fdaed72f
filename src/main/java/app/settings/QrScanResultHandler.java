/*
 * Serves two callbacks for SettingsFragment. As an ActivityResultCallback it receives the QR scan:
 * the scanned text is sent with setUuid while the wait dialog shows, and AccountInfoCallback in
 * mode 0 handles the reply. As an RxJava Consumer it receives discovery results. When a result has
 * an IPv6 local address, a reachable host and a matching service type, it builds an https address
 * on port 7443 for that host, stops discovery and asks the fragment for its status.
 */
package app.settings;

import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import com.journeyapps.barcodescanner.ScanIntentResult;

import app.analytics.AppLogger;
import app.discovery.AddressResult;
import app.network.ApiService;
import app.network.RetrofitProvider;
import io.reactivex.functions.Consumer;
import storage.NetworkUtils;

import com.galsavik.jse.R;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.List;
import java.util.Objects;

public final class QrScanResultHandler implements Consumer, ActivityResultCallback {

    public final SettingsFragment fragment;

    public QrScanResultHandler(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object result) {
        ScanIntentResult scanResult = (ScanIntentResult) result;
        // A null result shows the invalid-QR toast; a result with null contents, as from a
        // cancelled scan, is ignored without a message.
        if (scanResult != null) {
            if (scanResult.getContents() != null) {

                AppLogger.getInstance();
                fragment.waitDialog.show();
                ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
                AppLogger.getInstance();
                // In mode 0, AccountInfoCallback dismisses the wait dialog shown above, on both
                // success and failure.
                apiService.setUuid(scanResult.getContents()).enqueue(new AccountInfoCallback(fragment, 0));
            }
        } else {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.scan_invalid_qr), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void accept(Object t) {
        AddressResult addressResult = (AddressResult) t;
        // Only results for which isValid() returns false are examined; all others are dropped.
        if(!addressResult.isValid()) {
            AppLogger.getInstance();
            Objects.toString(addressResult.getAddress());
            // The loop walks the result's local addresses, but the reachability check and the URL
            // both use getAddress(); a local address only has to be IPv6 for the check to run.
            for (InetAddress addre : (List<InetAddress>) addressResult.localAddresses) {
                if (addre instanceof Inet6Address)
                {
                    if (NetworkUtils.isReachable(addressResult.getAddress().getHostAddress())) {
                        AppLogger.getInstance();
                        addressResult.getAddress().getHostAddress();
                        AppLogger.getInstance();
                        NetworkUtils.isReachable(addressResult.getAddress().getHostAddress());
                        AppLogger.getInstance();
                        addressResult.serviceType.contains("_iduap._tcp");
                        if (addressResult.serviceType.contains("_iduap._tcp")) {
                            AppLogger.getInstance();
                            addressResult.getAddress().getHostAddress();
                            AppLogger.getInstance();
                            AppLogger.getInstance();
                            androidx.work.c_2.l = "https://[" + addressResult.getAddress().getHostAddress() + "]:7443/";

                            // Disposing the subscription stops further results from reaching
                            // accept, and break ends the loop once the address is set.
                            fragment.discoverySubscription.dispose();
                            fragment.requestStatus();
                            break;
                        } else if (addressResult.serviceType.contains("_wifiMeshAP._tcp")) {

                            AppLogger.getInstance();
                            addressResult.getAddress().getHostAddress();
                            AppLogger.getInstance();
                            AppLogger.getInstance();
                            // This second service type is checked only when the first is absent,
                            // and it leads to the same address, disposal and status request.
                            androidx.work.c_2.l = "https://[" + addressResult.getAddress().getHostAddress() + "]:7443/";
                            fragment.discoverySubscription.dispose();
                            fragment.requestStatus();
                            break;
                        }
                    } else {
                        AppLogger.getInstance();
                        addressResult.getAddress().getHostAddress();
                    }
                }else{
                    AppLogger.getInstance();
                    addressResult.getInetAddress().getHostAddress();
                }
            }
        }

    }
}
