package app.blocking

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.galsavik.jse.mobile.ui.activity.WelcomeActivity
import kotlin.jvm.internal.Ref

/**
 * Watches the name box of the self-registration form: submit is enabled only while a name is
 * typed (blanks alone do not count), and the "Your name" label above the box shows once the box
 * holds text, the hint saying the same while it is empty.
 */
class NameInputWatcher(val activity: WelcomeActivity, val label: Ref.ObjectRef<TextView>) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        activity.submitButton?.isEnabled = text.isNotBlank()
        label.element?.visibility = if (text.isEmpty()) View.INVISIBLE else View.VISIBLE
    }
}
