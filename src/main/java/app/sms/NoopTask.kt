package app.sms

/**
 * Completes at once without suspending, and no dispatcher switch takes place.
 */
class NoopTask {
    suspend fun run() {
        // Does nothing.
    }
}
