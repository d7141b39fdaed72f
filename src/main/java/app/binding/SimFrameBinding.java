/*
 * Binds a ConstraintLayout root and a FrameLayout child passed in by the caller; no lookup or null
 * check is done, so the constructor stores the views exactly as given.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the root layout and its sim frame.
 */
public final class SimFrameBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout simFrame;
    public SimFrameBinding(final ConstraintLayout root, final FrameLayout simFrame) {
        this.root = root;
        this.simFrame = simFrame;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
