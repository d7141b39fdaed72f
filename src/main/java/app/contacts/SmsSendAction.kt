/*
 * Coroutine body for SMSActivity that fetches its SmsHandler view model, starts IoPauseTask for
 * the held SmsRecord on that view model's scope, then passes the held SmsMessage2 to onSms; the
 * Ref elements must hold those types or the casts throw.
 */
package app.contacts

import app.sms.IoPauseTask
import app.sms.SmsHandler
import com.galsavik.jse.sms.activity.SMSActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.SmsMessage2
import model.SmsRecord
import storage.NetworkUtils

class SmsSendAction(
    val activity: SMSActivity,
    val conversation: Ref.ObjectRef<Any?>,
    val message: Ref.ObjectRef<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = this.activity.viewModelLazy.value as SmsHandler
        val record = this.conversation.element as SmsRecord
        NetworkUtils.viewModelScope(viewModel).launch(block = IoPauseTask(viewModel, record))
        (this.activity.viewModelLazy.value as SmsHandler).onSms(this.message.element as SmsMessage2)
    }
}
