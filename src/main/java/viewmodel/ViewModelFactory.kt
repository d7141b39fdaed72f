/*
 * Creates SmsHandler or ContactViewModel with the stored context when ViewModelProvider asks for
 * either class; any other class makes create throw IllegalArgumentException.
 */
package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.sms.ContactViewModel
import app.sms.SmsHandler

class ViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            // SmsHandler is checked first, so a requested class assignable from both gets an
            // SmsHandler.
            modelClass.isAssignableFrom(SmsHandler::class.java) -> {
                SmsHandler(context) as T
            }
            modelClass.isAssignableFrom(ContactViewModel::class.java) -> {
                ContactViewModel(context) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
