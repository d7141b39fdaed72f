/*
 * Dialog action that dismisses its AlertDialogBuilder and, on confirm, collects the ids of the
 * selected items and launches a background task on the view model's scope. kind picks the variant:
 * 1 is the message-list fragment path, which reads SmsRecord ids and launches IoNoopTask, and 0 is
 * the activity path, which reads SmsMessage2 ids and launches IoIdleTask with the activity's
 * threadId.
 */
package app.contacts

import app.AlertDialogBuilder
import app.sms.IoIdleTask
import app.sms.IoNoopTask
import app.sms.SmsHandler
import com.galsavik.jse.sms.activity.SMSActivity
import dialogs.ActionListener
import kotlinx.coroutines.launch
import model.SmsMessage2
import model.SmsRecord
import storage.NetworkUtils
import ui.messages.MessageListFragment

/**
 * Reached only through the two public constructors, which pair each kind with its matching target
 * type so the casts in execute line up.
 */
class ConversationDeleteTask private constructor(
    val kind: Int,
    val callback: AlertDialogBuilder,
    val items: ArrayList<*>,
    val target: Any,
) : ActionListener {

    constructor(dialog: AlertDialogBuilder, fragment: MessageListFragment, items: ArrayList<*>) : this(1, dialog, items, fragment)

    constructor(dialog: AlertDialogBuilder, items: ArrayList<*>, activity: SMSActivity) : this(0, dialog, items, activity)

    override fun execute() {
        when (kind) {
            1 -> {
                callback.dismiss()
                val fragment = target as MessageListFragment
                val list = items as List<*>;
                val viewModel = fragment.messageViewModel
                val ids = ArrayList<Long>()
                for (item  in list) {
                    ids.add((item as SmsRecord).id)
                }
                NetworkUtils.viewModelScope(viewModel).launch(block = IoNoopTask(viewModel, ids))
            }
            else -> {
                callback.dismiss()
                val list = items as List<*>;
                // An empty selection launches nothing here, whereas the fragment path launches
                // even with no ids.
                if (list.size > 0) {
                    val activity = target as SMSActivity
                    val viewModel = activity.viewModelLazy.value as SmsHandler;
                    val ids = ArrayList<Long>()
                    for (message  in list) {
                        // Each item must be an SmsMessage2; ids has one entry per item.
                        message as SmsMessage2
                        ids.add(message.id)
                    }

                    NetworkUtils.viewModelScope(viewModel).launch(block = IoIdleTask(viewModel, ids, activity.threadId))
                }
            }
        }
    }

    /**
     * Both kinds only dismiss the dialog.
     */
    override fun cancel() {
        when (kind) {
            1 -> {
                callback.dismiss();
            }
            else -> {
                callback.dismiss();
            }
        }
    }
}
