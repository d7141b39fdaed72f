package app;

import android.view.View;

import selfhelp.SelfHelpFragment;

/**
 * Click listener of the self-help screen; kind 2 is the feedback submit button.
 */
public final class ClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ClickListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 2) {
            SelfHelpFragment.submitFeedback((SelfHelpFragment) owner);
        }
    }
}
