package app.task2

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * The framework's activity thread as TaskRunnable kind 0 reaches it to relaunch an activity in
 * place below API 28 (recreate() there loses the state the relaunch keeps). Each member is null
 * when this platform does not have it, and the caller then falls back to recreate().
 */
object ActivityRecreateHelper {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    private val activityThread: Class<*>? = try {
        Class.forName("android.app.ActivityThread")
    } catch (e: Throwable) {
        null
    }

    @JvmField
    val mainThreadField: Field? = activityField("mMainThread")

    @JvmField
    val tokenField: Field? = activityField("mToken")

    @JvmField
    val stopActivityMethod: Method? = threadMethod(
        "performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java
    )

    @JvmField
    val stopActivityCompatMethod: Method? = threadMethod(
        "performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!
    )

    /** Only API 26 and 27 relaunch through this method. */
    @JvmField
    val requestRelaunchMethod: Method? = if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
        threadMethod(
            "requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java,
            Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, Configuration::class.java,
            Configuration::class.java, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!
        )
    } else {
        null
    }

    private fun activityField(name: String): Field? = try {
        Activity::class.java.getDeclaredField(name).apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }

    private fun threadMethod(name: String, vararg types: Class<*>): Method? = try {
        activityThread?.getDeclaredMethod(name, *types)?.apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }
}
