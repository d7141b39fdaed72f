package services

import android.content.Context
import android.content.Intent

/** Starts a service of the app by its intent (TaskRunnable kind 26). */
class ServiceHelper(@JvmField val context: Context, @JvmField val intent: Intent) {
    companion object {
        @JvmStatic
        fun start(helper: ServiceHelper) {
            helper.context.startService(helper.intent)
        }
    }
}
