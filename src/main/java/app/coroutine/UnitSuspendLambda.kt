package app.coroutine

import kotlinx.coroutines.CoroutineScope

// Coroutine block that completes at once without doing any work.
val unitSuspendLambda: suspend CoroutineScope.() -> Unit = {
}
