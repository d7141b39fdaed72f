package app.work

import android.content.Intent

/** Takes the broadcasts a BroadcastDispatchReceiver (kind 1) receives for it. */
interface IntentHandler {
    fun handleIntent(intent: Intent)
}
