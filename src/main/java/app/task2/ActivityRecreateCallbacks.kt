package app.task2

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Follows one activity through an in-place relaunch (TaskRunnable kind 0): the token it is being
 * relaunched under, and whether it was started and destroyed meanwhile. The callbacks are removed
 * again once the relaunch was asked for.
 */
class ActivityRecreateCallbacks(activity: Activity) : Application.ActivityLifecycleCallbacks {
    @JvmField
    var activity: Activity? = activity
    @JvmField
    var currentlyRecreatingToken: Any? = null
    @JvmField
    var started = false
    @JvmField
    var destroyed = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        if (this.activity === activity) started = true
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity === activity) {
            this.activity = null
            destroyed = true
        }
    }
}
