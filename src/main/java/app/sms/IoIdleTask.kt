package app.sms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The block ConversationDeleteTask launches for the conversation screen: deletes the selected
 * messages, then reloads the thread.
 */
class IoIdleTask(val handler: SmsHandler, val ids: List<Long>, val threadId: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        run()
        handler.loadThread(threadId)
    }

    /**
     * Hops to Dispatchers.IO and back, so the caller resumes on its own dispatcher.
     */
    suspend fun run() =
        withContext(Dispatchers.IO) {
            handler.deleteMessages(ids)
        }
}
