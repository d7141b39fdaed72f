package app.sms

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SmsRecord

/**
 * The conversations of the Messages tab (SmsStore), newest first.
 */
class ContactViewModel(context: Context) : ViewModel() {
    val store: SmsStore = SmsStore.getInstance(context)

    val conversations = MutableLiveData<ArrayList<SmsRecord>>()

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
