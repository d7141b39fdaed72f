/*
 * Submits the feedback when the keyboard's Done action fires in the feedback input.
 */
package selfhelp;

import android.view.KeyEvent;
import android.widget.TextView;

public final class FeedbackEditorActionListener implements TextView.OnEditorActionListener {
    public final SelfHelpFragment fragment;

    public FeedbackEditorActionListener(SelfHelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE; returning false leaves the event unconsumed so default
        // handling still runs.
        if (actionId == 6) {
            SelfHelpFragment.submitFeedback(this.fragment);
        }
        return false;
    }
}
