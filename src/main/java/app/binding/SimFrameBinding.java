package app.binding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import view.ViewBinding;

/**
 * root is accepted but not stored; only simFrame is kept.
 */
public final class SimFrameBinding implements ViewBinding {
    public final FrameLayout simFrame;
    public SimFrameBinding(final ConstraintLayout root, final FrameLayout simFrame) {
        this.simFrame = simFrame;
    }
}
