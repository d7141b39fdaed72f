package app.sms

import kotlinx.coroutines.CoroutineScope
import model.SmsMessage2

/**
 * The block launched when a message that was not sent is tapped: sends it again.
 */
class SmsViewModelTask(val handler: SmsHandler, val message: SmsMessage2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        message.status = -1
        handler.resend(message)
    }
}
