/*
 * Pairs a ConstraintLayout root with one TextView; getRoot returns the layout and the text view is
 * reached through its field.
 */
package app.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class RootTextBinding implements ViewBinding {
    public final TextView text;
    public final ConstraintLayout root;
    public RootTextBinding(final ConstraintLayout root, final TextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
