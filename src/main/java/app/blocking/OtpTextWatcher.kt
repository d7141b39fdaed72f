/*
 * Links a row of OTP EditTexts inside the login activity's otpEditLayout: index is this field's
 * place in the row and length is how many fields there are. Typing moves focus forward, the last
 * field triggers submission, and clearing a field moves focus back.
 */
package app.blocking

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.galsavik.jse.mobile.ui.activity.LoginActivity
import com.galsavik.jioads.jioreel.tracker.model.b_2

class OtpTextWatcher(val index: Int, val length: Int, val activity:LoginActivity) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // With length 6, text at index 4 focuses index 5, while text at index 5 meets 5 + 1 >= 6
        // and takes the submit branch.
        if (s.isNotEmpty() && index + 1< length)
        {
            val view = b_2.a0(activity.bindingLogin.otpEditLayout,
                index + 1
            )
            (view as EditText).requestFocus()
        }
        else if(s.isNotEmpty() && index+1>= length)
        {
            // Last OTP digit entered: submit unless a verification is already running
            if(!activity.otpRequested)
                activity.submitOtp()

        }
        else if(s.isEmpty()&&index>0)
        {
            (b_2.a0(activity.bindingLogin.otpEditLayout,
                index - 1
            ) as EditText).requestFocus()
        }
    }

    override fun afterTextChanged(s: Editable) {}
}
