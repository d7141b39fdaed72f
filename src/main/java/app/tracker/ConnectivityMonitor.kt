package app.tracker

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Remembers whether the device is online (BroadcastDispatchReceiver kind 3 updates it on each
 * connectivity broadcast); when it comes back online, the tracker requests held by the provider
 * are restarted under the provider's lock.
 */
class ConnectivityMonitor(val provider: Provider) {
    @JvmField
    var connected: Boolean = false

    /** What the monitor restarts: the tracker handler and the lock its requests are guarded by. */
    class Provider(@JvmField val lock: Any, @JvmField val trackerHandler: Any)

    companion object {
        @JvmStatic
        fun isConnected(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return true
            val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }
}
