/*
 * Handles three login-screen results, chosen by type. Types 0 and 1 only read values. Any other
 * type handles a discovered network service: it walks the addresses of a service that reports not
 * resolved. At the first IPv6 entry whose check passes and whose regType names either service
 * type, it sets the base URL in c_2.l, disposes the activity's discovery subscription and calls
 * fetchAccountInfo.
 */
package app.blocking

import androidx.work.c_2
import com.google.android.gms.location.LocationSettingsResponse
import com.galsavik.jse.mobile.ui.activity.LoginActivity
import d6.AddressUtils
import app.analytics.AppLogger
import app.discovery.AddressResult

import java.net.Inet6Address

class LoginResultHandler(
    val activity: LoginActivity,
    val type: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val activity = this.activity
        when (type) {
            0 -> {
                AppLogger.getInstance()
                activity.localClassName
            }

            1 -> {
                val locationSettingsResponse = result as LocationSettingsResponse?
                if (locationSettingsResponse!!.locationSettingsStates!!.isLocationPresent) {
                    AppLogger.getInstance()
                    activity.tag
                }
            }

            else -> {
                val service = result as AddressResult
                // Only services whose isResolved() returns false are walked; all others are left
                // untouched.
                if (!service.isResolved()) {
                    AppLogger.getInstance()
                    val addresses = service.addresses
                    java.lang.String.valueOf(addresses)
                    // Non-IPv6 entries only read the service's inet4Address; a null value there
                    // throws.
                    for (address in addresses) {
                        if (address is Inet6Address) {
                            // The check reads the service's inet6Address, not the loop's address,
                            // so every IPv6 entry tests the same host.
                            if (AddressUtils.isValidIpv6Address(service.inet6Address!!.hostAddress)) {
                                AppLogger.getInstance()
                                service.inet6Address!!.hostAddress
                                AppLogger.getInstance()
                                service.regType.contains("_iduap._tcp")
                                // "_iduap._tcp" is tried first; the "_wifiMeshAP._tcp" branch
                                // below does the same work and is reached only when the first name
                                // is absent.
                                if (service.regType.contains("_iduap._tcp")) {
                                    AppLogger.getInstance()
                                    service.inet6Address!!.hostAddress
                                    AppLogger.getInstance()
                                    AppLogger.getInstance()
                                    c_2.l = "https://[" + service.inet6Address!!.hostAddress + "]:7443/"
                                    // Disposing the subscription before fetching stops further
                                    // discovery results, and break ends the loop, so
                                    // fetchAccountInfo runs at most once per result.
                                    activity.subscription.dispose()
                                    activity.fetchAccountInfo()
                                    break
                                }
                                if (service.regType.contains("_wifiMeshAP._tcp")) {
                                    AppLogger.getInstance()
                                    service.inet6Address!!.hostAddress
                                    AppLogger.getInstance()
                                    AppLogger.getInstance()
                                    c_2.l = ("https://[" + service.inet6Address!!.hostAddress + "]:7443/")
                                    activity.subscription.dispose()
                                    activity.fetchAccountInfo()
                                    break
                                }
                            } else {
                                AppLogger.getInstance()
                                service.inet6Address!!.hostAddress
                            }
                        } else {
                            AppLogger.getInstance()
                            service.inet4Address!!.hostAddress
                        }
                    }
                }
            }
        }
    }
}
