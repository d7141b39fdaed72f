package app.sms

/**
 * Completes at once without suspending, and no dispatcher switch takes place.
 */
class PauseTask {
    suspend fun run() {
        // Does nothing and returns immediately.
    }
}
