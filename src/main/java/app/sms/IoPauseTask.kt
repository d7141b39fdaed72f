package app.sms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.SmsRecord

/**
 * The block the send actions launch before the message itself is stored: keeps the record as its
 * conversation's last message.
 */
class IoPauseTask(val handler: SmsHandler, val record: SmsRecord) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Hops to Dispatchers.IO and back, so the caller resumes on its own dispatcher.
     */
    suspend fun run() =
        withContext(Dispatchers.IO) {
            handler.saveConversation(record)
        }
}
