package utils

import com.airbnb.lottie.utils.Logger

/** Log lines of the animation fetch, through the animation library's logger. */
object DebugLog {
    @JvmStatic
    fun debug() {
        Logger.debug("Animation fetch")
    }

    @JvmStatic
    fun warning(warning: String) {
        Logger.warning(warning)
    }
}
