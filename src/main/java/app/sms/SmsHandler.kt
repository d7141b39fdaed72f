package app.sms

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SmsMessage2

class SmsHandler() : ViewModel() {
    constructor(context: Context) : this()

    fun onSms(sms: SmsMessage2) {
        try {
            // Returns before the block runs, and viewModelScope cancels this coroutine once the
            // ViewModel is cleared.
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
