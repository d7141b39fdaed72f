/*
 * Binds a contact photo layout with a ConstraintLayout root. bind looks up five children in a
 * fixed order, throws naming the first missing one, and otherwise stores the root and all five
 * children through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.galsavik.jse.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactPhotoBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final FrameLayout frameLayout;
    @NonNull public final CircleImageView photo;
    @NonNull public final TextView name;
    @NonNull public final TextView number;
    @NonNull public final TextView textPhoto;

    /**
     * Stores each argument in the field of the same name; no checks are made here, so direct
     * callers must supply views of the right layout.
     */
    public ContactPhotoBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout frameLayout,
            @NonNull CircleImageView photo, @NonNull TextView name, @NonNull TextView number,
            @NonNull TextView textPhoto) {
        this.root = root;
        this.frameLayout = frameLayout;
        this.photo = photo;
        this.name = name;
        this.number = number;
        this.textPhoto = textPhoto;
    }

    @NonNull
    public static ContactPhotoBinding bind(@NonNull View view) {
        // The lookups run frameLayout, item_photo, name, number, text_photo; item_photo becomes
        // photo and text_photo becomes textPhoto.
        int id = R.id.frameLayout;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frameLayout);
        if (frameLayout != null) {
            id = R.id.item_photo;
            CircleImageView photo = (CircleImageView) ViewBindings.findChildViewById(view, R.id.item_photo);
            if (photo != null) {
                id = R.id.name;
                TextView name = (TextView) ViewBindings.findChildViewById(view, R.id.name);
                if (name != null) {
                    id = R.id.number;
                    TextView number = (TextView) ViewBindings.findChildViewById(view, R.id.number);
                    if (number != null) {
                        id = R.id.text_photo;
                        TextView textPhoto = (TextView) ViewBindings.findChildViewById(view, R.id.text_photo);
                        if (textPhoto != null) {
                            // Reached only when all five children exist; the root cast throws
                            // ClassCastException if the view is not a ConstraintLayout.
                            return new ContactPhotoBinding((ConstraintLayout) view, frameLayout, photo, name, number,
                                    textPhoto);
                        }
                    }
                }
            }
        }
        // id names the first child whose lookup returned null, since each id is stored just before
        // its lookup.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
