/*
 * Serves MainActivity in two roles: as the bottom navigation listener that maps menu items to
 * ViewPager pages, and as an RxJava Consumer of AddressResult discovery events. For a result whose
 * isResolved() is false, it walks the address list. For each IPv6 entry it checks whether the
 * result's own address is reachable, and if the service type contains "_iduap._tcp" or
 * "_wifiMeshAP._tcp", it stores an https base string built from that host, disposes the activity's
 * discoverySubscription and calls checkServiceStatus. IPv4 entries and unreachable addresses lead
 * to no action.
 */
package com.galsavik.jse.mobile.ui.activity;

import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galsavik.jse.R;

import app.analytics.AppLogger;
import app.discovery.AddressResult;
import storage.NetworkUtils;
import io.reactivex.functions.Consumer;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.List;

public  final class ServiceResolvedHandler implements Consumer, BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public ServiceResolvedHandler(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning false for an unknown id tells BottomNavigationView not to select that item. The
     * pages are log 0, contacts 1, message 2 and conference 3.
     */
    @Override
    public final boolean onNavigationItemSelected(final MenuItem item) {
        final MainActivity activity = this.activity;
        boolean result = true;
        final int itemId = item.getItemId();
        switch (itemId) {
            case R.id.navigation_message:
                activity.mViewPager.setCurrentItem(2);
                break;
            case R.id.navigation_Contacts:
                activity.mViewPager.setCurrentItem(1);
                break;
            case R.id.navigation_log:
                activity.mViewPager.setCurrentItem(0);
                break;
            case R.id.navigation_conference:
                activity.mViewPager.setCurrentItem(3);
                break;
            default:
                result = false;
        }
        return result;
    }

    @Override
    public final void accept(final Object event) {
        final AddressResult addressResult = (AddressResult) event;
        final MainActivity activity = this.activity;
        if (!addressResult.isResolved()) {
            AppLogger.getInstance().getClass();
            // The list is walked in order, and an empty list leads to no action.
            final List<InetAddress> currentAddress = addressResult.addresses;
            for (final InetAddress inetAddress : currentAddress) {
                if (inetAddress instanceof Inet6Address) {
                    // The check uses addressResult.getAddress() rather than the loop element, so
                    // every IPv6 entry tests the same host.
                    if (NetworkUtils.isReachableAddress(addressResult.getAddress().getHostAddress())) {
                        AppLogger.getInstance().getClass();
                        addressResult.getAddress().getHostAddress();
                        AppLogger.getInstance().getClass();
                        NetworkUtils.isReachableAddress(addressResult.getAddress().getHostAddress());
                        AppLogger.getInstance().getClass();
                        final String serviceType = addressResult.serviceType;
                        serviceType.contains("_iduap._tcp");
                        if (serviceType.contains("_iduap._tcp")) {
                            AppLogger.getInstance().getClass();
                            addressResult.getAddress().getHostAddress();
                            AppLogger.getInstance().getClass();
                            AppLogger.getInstance().getClass();
                            // An IPv6 literal must sit in square brackets in a URL, so the string
                            // is https, the bracketed host, port 7443 and a closing slash.
                            androidx.work.c_2.l = "https://[" + addressResult.getAddress().getHostAddress() + "]:7443/";
                            // Disposing stops further discovery events, and the break that follows
                            // skips the rest of this result's entries.
                            activity.discoverySubscription.dispose();
                            activity.checkServiceStatus();
                            break;
                        } else if (serviceType.contains("_wifiMeshAP._tcp")) {
                            AppLogger.getInstance().getClass();
                            addressResult.getAddress().getHostAddress();
                            AppLogger.getInstance().getClass();
                            AppLogger.getInstance().getClass();
                            androidx.work.c_2.l = "https://[" + addressResult.getAddress().getHostAddress() + "]:7443/";
                            activity.discoverySubscription.dispose();
                            activity.checkServiceStatus();
                            break;
                        }
                    } else {
                        AppLogger.getInstance().getClass();
                        addressResult.getAddress().getHostAddress();
                    }
                } else {
                    AppLogger.getInstance().getClass();
                    addressResult.getInet4Address().getHostAddress();
                }
            }
        }
    }
}
