package app.sms

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SmsMessage2
import model.SmsRecord

/**
 * The messages of one conversation screen, and the writes the SMS screens make (SmsStore).
 */
class SmsHandler() : ViewModel() {
    private var context: Context? = null

    constructor(context: Context) : this() {
        this.context = context.applicationContext
    }

    val store: SmsStore get() = SmsStore.getInstance(context!!)

    /** The messages of the thread last loaded, oldest first. */
    val messages = MutableLiveData<List<SmsMessage2>>()

    private var threadId = 0L
    private var observer: ContentObserver? = null

    /** Loads the thread's messages, and again whenever the store changes (a message comes in). */
    fun loadThread(threadId: Long) {
        this.threadId = threadId
        if (observer == null) {
            observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) = loadThread(this@SmsHandler.threadId)
            }
            context!!.contentResolver.registerContentObserver(SmsStore.CONTENT_URI, true, observer!!)
        }
        viewModelScope.launch {
            messages.value = withContext(Dispatchers.IO) { store.messages(threadId) }
        }
    }

    fun saveConversation(record: SmsRecord) = store.saveConversation(record)

    fun deleteMessages(ids: List<Long>) = store.deleteMessages(ids)

    /**
     * Stores the message; an outgoing one (type 4) is then handed to the engine through sender,
     * and shows as sent (status 3) once the engine took it, or as not sent (0) when no sender is
     * there.
     */
    fun onSms(sms: SmsMessage2) {
        try {
            // Returns before the block runs, and viewModelScope cancels this coroutine once the
            // ViewModel is cleared.
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    store.insertMessage(sms)
                }
                if (sms.type == 4) send(sms)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Sends a stored outgoing message again. */
    fun resend(sms: SmsMessage2) {
        viewModelScope.launch { send(sms) }
    }

    private suspend fun send(sms: SmsMessage2) {
        val sent = sender?.invoke(sms) ?: false
        sms.status = if (sent) 3 else 0
        withContext(Dispatchers.IO) { store.updateStatus(sms.id, sms.status) }
    }

    override fun onCleared() {
        observer?.let { context?.contentResolver?.unregisterContentObserver(it) }
    }

    companion object {
        /**
         * Hands a message to the IMS engine; set by the conversation screen while it is bound to
         * the foreground service (its CallController), null otherwise.
         */
        @JvmStatic
        var sender: ((SmsMessage2) -> Boolean)? = null
    }
}
