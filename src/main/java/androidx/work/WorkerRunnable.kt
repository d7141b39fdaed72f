/*
 * A Runnable whose mode picks its task. Mode 0 runs a Worker's doWork on the calling thread and
 * settles mFuture with the result or the thrown error. Any other mode cancels a CoroutineWorker's
 * job when the worker's future already holds a Cancellation.
 */
package androidx.work

import app.futures.Cancellation

class WorkerRunnable(val target : ListenableWorker, val mode : Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val worker = target

                try {
                    val result = (worker as Worker).doWork()
                    (worker as Worker).mFuture.set(result);
                    return;
                } catch (th: Throwable) {
                    (worker as Worker).mFuture.setException(th);
                    return;
                }

            }
            else -> {
                // Cancels the coroutine job once the future was cancelled
                val worker = target as CoroutineWorker
                // Checking the stored value means nothing happens when the future completed
                // normally or failed.
                if (worker.future.value is Cancellation) {
                    worker.job.cancel()
                }
                return
            }
        }
    }

}
