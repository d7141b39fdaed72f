/*
 * A ContentObserver whose kind decides which screen's static needsReload flag is raised when
 * watched content changes, with callbacks delivered through the given handler. It reloads nothing
 * itself; it only sets flags, and for kind 1 it also resets the contacts search field.
 */
package app.settings

import android.database.ContentObserver
import android.os.Handler
import android.util.Log
import com.galsavik.jse.sms.activity.SMSActivity

class SmsObserver(val kind: Int, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        when(kind){
            0 -> {CallLogFragment.needsReload = true}
            1 ->{
                // The static field is read once into a local so that the null check and the clear
                // act on the same view.
                val editText = ContactsFragment.searchEditText
                if (editText != null) {
                    val s = editText.text
                    s?.clear()
                }

                // Turning focusability off and then touch-focusability on, which turns
                // focusability back on, drops any current focus while leaving the field tappable;
                // the calls do nothing if there is no field.
                ContactsFragment.searchEditText?.setFocusable(false)
                ContactsFragment.searchEditText?.setFocusableInTouchMode(true)
                ContactsFragment.needsReload = true
            }
            else ->{
                Log.d("TESTLOOOG", " SMSContentObserver SMSContentObserver")
                SMSActivity.needsReload = true
            }
        }
    }
}
