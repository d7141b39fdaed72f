/*
 * Runs a CoroutineWorker's doWork inside a coroutine and settles the worker's future with the
 * result, or with any Throwable that is thrown.
 */
package androidx.work

import kotlinx.coroutines.CoroutineScope

class WorkerDoWorkLambda (
        val worker: CoroutineWorker
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val result = worker.doWork()
            worker.future.set(result)
        } catch (exception: Throwable) {
            worker.future.setException(exception);
            return
        }
    }

}
