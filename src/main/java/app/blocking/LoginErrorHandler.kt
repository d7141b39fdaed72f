package app.blocking

import androidx.work.c_2
import com.galsavik.jse.mobile.ui.activity.LoginActivity
import app.analytics.AppLogger

class LoginErrorHandler(
    val activity: LoginActivity,
    val regType: String
) : (Any?) -> Unit {

    override fun invoke(error: Any?) {
        val activity = this.activity
        val regType = this.regType
        AppLogger.getInstance()
        activity.tag
        (error as Throwable).localizedMessage
        // An error with "_iduap._tcp" retries discovery with "_wifiMeshAP._tcp". An error on that
        // falls back to the configured gateway URL (jse.gateway.url), so onBaseUrlResolved still runs. Other types do
        // nothing.
        if (regType.contains("_iduap._tcp")) {
            AppLogger.getInstance()
            activity.startDnssDiscovery("_wifiMeshAP._tcp")
        } else if (regType.contains("_wifiMeshAP._tcp")) {
            activity.subscription.dispose()
            AppLogger.getInstance()
            c_2.l = System.getProperty("jse.gateway.url", "https://gateway.example:7443/")
            activity.fetchAccountInfo()
        }
    }
}
