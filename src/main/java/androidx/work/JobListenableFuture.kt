/*
 * Presents a coroutine job as a ListenableFuture. Every Future method delegates to a
 * SettableFuture. A completion handler registered at construction copies the job's cancellation or
 * failure into that future. isCancelled tests whether the stored value is a Cancellation marker.
 */
package androidx.work

import com.google.common.util.concurrent.ListenableFuture
import app.futures.Cancellation
import futures.SettableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

class JobListenableFuture(job: CompletableJob) : ListenableFuture<Any?> {

    val job: Job = job
    val underlying = SettableFuture<Any>()

    init {
        // Mode 0 selects the ResultCallbackLambda branch that mirrors the job's end into
        // underlying.
        job.invokeOnCompletion(ResultCallbackLambda(this, 0))
    }

    override fun get(): Any? {
        return underlying.get()
    }

    override fun isCancelled(): Boolean {
        val value = underlying.value
        return value is Cancellation
    }

    override fun get(timeout: Long, unit: TimeUnit): Any? {
        return underlying.get(timeout, unit)
    }

    override fun addListener(listener: Runnable, executor: Executor) {
        return underlying.addListener(listener, executor)
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        return underlying.cancel(mayInterruptIfRunning)
    }

    override fun isDone(): Boolean {
        return underlying.isDone()
    }

}
