/*
 * Updates the feedback character counter on each text change, writing the input's current length
 * followed by "/250" to the fragment's counter label.
 */
package selfhelp;

import android.text.Editable;
import android.text.TextWatcher;

public final class FeedbackCharCounter implements TextWatcher {
    public final SelfHelpFragment fragment;

    public FeedbackCharCounter(SelfHelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Not used
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        SelfHelpFragment fragment = this.fragment;
        // Length comes from the field itself, so 12 typed characters show "12/250"; nothing here
        // stops input past 250.
        fragment.charCount.setText(fragment.feedbackInput.length() + "/250");
    }
}
