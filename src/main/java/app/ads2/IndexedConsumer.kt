package app.ads2

import app.analytics.AppLogger
import com.galsavik.jse.mobile.ui.activity.MainActivity
import io.reactivex.functions.Consumer

/**
 * Error consumer of a DNS-SD discovery started by target for serviceType; kind 4 is
 * MainActivity's. A failed browse for the gateway (_iduap._tcp) is tried again for the mesh access
 * point (_wifiMeshAP._tcp), whose result ServiceResolvedHandler also takes; a failure on that is
 * only logged.
 */
class IndexedConsumer(val target: Any, val serviceType: String, val kind: Int) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        AppLogger.getInstance()
        error.localizedMessage
        if (serviceType.contains("_iduap._tcp")) {
            when (kind) {
                4 -> (target as MainActivity).discoverServices("_wifiMeshAP._tcp")
            }
        }
    }
}
