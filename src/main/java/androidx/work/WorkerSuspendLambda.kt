package androidx.work

import kotlinx.coroutines.CoroutineScope

class WorkerSuspendLambda(
    val initialFuture: JobListenableFuture,
    val worker: CoroutineWorker
) : suspend (CoroutineScope) -> Unit {

    /**
     * Invoking this always throws IllegalStateException, failing the coroutine that runs it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The worker provides no foreground info to complete the future with
        throw IllegalStateException("Not implemented")
    }

}
