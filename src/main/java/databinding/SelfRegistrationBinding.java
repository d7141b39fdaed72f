package databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The self-registration form (layout self_registration): its root and the photo frame.
 */
public final class SelfRegistrationBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootLayout;
    @NonNull public final FrameLayout imageLogo;

    public SelfRegistrationBinding(@NonNull ConstraintLayout rootLayout, @NonNull FrameLayout imageLogo) {
        this.rootLayout = rootLayout;
        this.imageLogo = imageLogo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
