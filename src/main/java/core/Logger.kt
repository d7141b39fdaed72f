package core

/**
 * A logger that records what it is given instead of writing it (SdkHelper keeps each call as an
 * event on a queue until the real logger is known).
 */
interface Logger {
    fun getName(): String?
    fun isEnabledForDebug(): Boolean
    fun logTrace(msg: String?)
    fun logFine(o: Any?, msg: String?)
    fun logInfo(msg: String?)
    fun logNotice(msg: String?)
    fun logEvent(event: String?)
    fun logWarn(msg: String?)
    fun logWarning(msg: String?, vararg objects: Any?)
    fun logFormatted(msg: String?, vararg objects: Any?)
    fun logValue(o: Any?, msg: String?)
    fun logPair(o: Any?, msg: String?, o2: Any?)
    fun logError(msg: String?, t: Throwable?)
    fun logException(msg: String?, t: Throwable?)
    fun logSevere(msg: String?, t: Throwable?)
    fun logFatal(msg: String?, t: Throwable?)
    fun logThrowable(t: Throwable?)
    fun logSecurityFailure(o: Any?, e: SecurityException?)
}
