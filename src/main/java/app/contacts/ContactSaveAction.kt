/*
 * Coroutine body for ContactListActivity that starts IoPauseTask for the held SmsRecord on the
 * view model's scope, then passes the held SmsMessage2 to onSms. Both Ref elements must hold those
 * types, or the casts throw.
 */
package app.contacts

import app.sms.IoPauseTask
import com.galsavik.jse.sms.activity.ContactListActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.SmsMessage2
import model.SmsRecord
import storage.NetworkUtils

class ContactSaveAction(
    val activity: ContactListActivity,
    val conversation: Ref.ObjectRef<*>,
    val message: Ref.ObjectRef<*>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = this.activity.viewModel
        val record = this.conversation.element as SmsRecord
        // launch returns without waiting, so onSms below can run before IoPauseTask finishes.
        NetworkUtils.viewModelScope(viewModel).launch(block = IoPauseTask(viewModel, record))
        this.activity.viewModel.onSms(this.message.element as SmsMessage2)
    }
}
