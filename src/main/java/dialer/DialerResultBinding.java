package dialer;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.binding.ContactPhotoBinding;

import com.galsavik.jse.R;

/** One dialer search row (layout item_dialer_result): the contact's photo, name and number, and the details button. */
public final class DialerResultBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ContactPhotoBinding contact;
    @NonNull public final ImageButton detailsButton;

    private DialerResultBinding(View view) {
        root = (ConstraintLayout) view;
        contact = ContactPhotoBinding.bind(view);
        detailsButton = view.findViewById(R.id.details_button);
    }

    @NonNull
    public static DialerResultBinding bind(@NonNull View view) {
        return new DialerResultBinding(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
