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
import model.SmsRecord

/**
 * The conversations of the Messages tab (SmsStore), newest first, loaded again whenever the store
 * changes (a message comes in, is sent or read).
 */
class ContactViewModel(context: Context) : ViewModel() {
    val store: SmsStore = SmsStore.getInstance(context)

    val conversations = MutableLiveData<ArrayList<SmsRecord>>()

    private val resolver = context.applicationContext.contentResolver
    private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) = loadConversations()
    }

    init {
        resolver.registerContentObserver(SmsStore.CONTENT_URI, true, observer)
    }

    override fun onCleared() = resolver.unregisterContentObserver(observer)

    fun loadConversations() {
        viewModelScope.launch {
            conversations.value = withContext(Dispatchers.IO) { store.conversations() }
        }
    }

    /** Deletes the conversations with these thread ids and their messages, then reloads. */
    fun deleteConversations(threadIds: List<Long>) {
        store.deleteConversations(threadIds)
        conversations.postValue(store.conversations())
    }

    /** Marks the conversations with these thread ids as read, then reloads. */
    fun markAsRead(threadIds: List<Long>) {
        store.markAsRead(threadIds)
        conversations.postValue(store.conversations())
    }
}
