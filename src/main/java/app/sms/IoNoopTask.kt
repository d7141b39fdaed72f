package app.sms

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The block ConversationDeleteTask launches on the view model's scope: deletes the selected
 * conversations through the view model on Dispatchers.IO.
 */
class IoNoopTask(val viewModel: ContactViewModel, val threadIds: List<Long>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Hops to Dispatchers.IO and back, so the caller resumes on its own dispatcher.
     */
    suspend fun run() =
        withContext(Dispatchers.IO) {
            viewModel.deleteConversations(threadIds)
        }
}
