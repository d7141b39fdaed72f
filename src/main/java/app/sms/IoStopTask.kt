/*
 * Hops to Dispatchers.IO, does nothing there, and resumes with Unit.
 */
package app.sms

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IoStopTask {
    suspend fun run() =
        withContext(Dispatchers.IO) {
            // No-op
        }
}
