/*
 * Holds the views of five layouts in one type and records in kind which constructor filled the
 * fields. bind and bindNameLayout look children up in a fixed order, throw naming the first
 * missing one, and otherwise call the kind 0 and kind 4 constructors respectively. getLinearRoot
 * and getConstraintRoot return the root with a concrete type, and for kind 4 getConstraintRoot
 * reads frameLayout because that constructor stores the inflated view there and a child in root.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jse.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding shared by several layouts; {@link #kind} tells which constructor filled the fields.
 */
public final class ListItemBinding implements ViewBinding {
    /**
     * The view getRoot returns. For kind 4 this is the name_layout child, not the inflated view.
     */
    @NonNull public final ViewGroup root;
    @NonNull public final View frameLayout;
    @NonNull public final View photo;
    @NonNull public final TextView name;
    @NonNull public final View textProfile;

    /**
     * 0, 1, 4 or 5 from the fixed constructors, or whatever value a caller passes to the first
     * constructor.
     */
    public final int kind;

    /**
     * The only constructor whose kind comes from the caller; no range check is made, so
     * getConstraintRoot treats any value other than 4 like kind 1.
     */
    public ListItemBinding(@NonNull ViewGroup root, @NonNull TextView name, @NonNull TextView textProfile,
            @NonNull TextView frameLayout, @NonNull View photo, int kind) {
        this.kind = kind;
        this.root = root;
        this.name = name;
        this.textProfile = textProfile;
        this.frameLayout = frameLayout;
        this.photo = photo;
    }

    /**
     * kind 4, used by bindNameLayout: the inflated ConstraintLayout goes to frameLayout,
     * name_layout to root, number to name, remove to textProfile and status to photo.
     */
    public ListItemBinding(@NonNull ConstraintLayout frameLayout, @NonNull LinearLayout root,
            @NonNull TextView name, @NonNull TextView textProfile, @NonNull TextView photo) {
        kind = 4;
        this.frameLayout = frameLayout;
        this.root = root;
        this.name = name;
        this.textProfile = textProfile;
        this.photo = photo;
    }

    /**
     * kind 0, used by bind; the widget types match the field names.
     */
    public ListItemBinding(@NonNull LinearLayout root, @NonNull FrameLayout frameLayout,
            @NonNull CircleImageView photo, @NonNull TextView name, @NonNull TextView textProfile) {
        kind = 0;
        this.root = root;
        this.frameLayout = frameLayout;
        this.photo = photo;
        this.name = name;
        this.textProfile = textProfile;
    }

    /**
     * kind 5: an ImageView fills frameLayout and a TextView fills photo.
     */
    public ListItemBinding(@NonNull LinearLayout root, @NonNull TextView name,
            @NonNull ImageView frameLayout, @NonNull TextView textProfile, @NonNull TextView photo) {
        kind = 5;
        this.root = root;
        this.name = name;
        this.frameLayout = frameLayout;
        this.textProfile = textProfile;
        this.photo = photo;
    }

    /**
     * kind 1: a RecyclerView fills frameLayout and a ProgressBar fills textProfile.
     */
    public ListItemBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView frameLayout,
            @NonNull ImageView photo, @NonNull ProgressBar textProfile, @NonNull TextView name) {
        kind = 1;
        this.root = root;
        this.frameLayout = frameLayout;
        this.photo = photo;
        this.textProfile = textProfile;
        this.name = name;
    }

    /**
     * Lookups run frameLayout, item_photo, name, text_profile; a missing one leaves its id in id
     * for the error message.
     */
    @NonNull
    public static ListItemBinding bind(@NonNull View view) {
        int id = R.id.frameLayout;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frameLayout);
        if (frameLayout != null) {
            id = R.id.item_photo;
            CircleImageView photo = (CircleImageView) ViewBindings.findChildViewById(view, R.id.item_photo);
            if (photo != null) {
                id = R.id.name;
                TextView name = (TextView) ViewBindings.findChildViewById(view, R.id.name);
                if (name != null) {
                    id = R.id.text_profile;
                    TextView textProfile = (TextView) ViewBindings.findChildViewById(view, R.id.text_profile);
                    if (textProfile != null) {
                        // A root that is not a LinearLayout throws ClassCastException here, after
                        // all four children are found.
                        return new ListItemBinding((LinearLayout) view, frameLayout, photo, name, textProfile);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Lookups run name_layout, number, remove, status, and the result is kind 4, so getRoot then
     * returns name_layout and the inflated view is reached through getConstraintRoot.
     */
    @NonNull
    public static ListItemBinding bindNameLayout(@NonNull View view) {
        int id = R.id.name_layout;
        LinearLayout nameLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.name_layout);
        if (nameLayout != null) {
            id = R.id.number;
            TextView number = (TextView) ViewBindings.findChildViewById(view, R.id.number);
            if (number != null) {
                id = R.id.remove;
                TextView remove = (TextView) ViewBindings.findChildViewById(view, R.id.remove);
                if (remove != null) {
                    id = R.id.status;
                    TextView status = (TextView) ViewBindings.findChildViewById(view, R.id.status);
                    if (status != null) {
                        // The inflated view is cast to ConstraintLayout and passed first, which
                        // places it in frameLayout.
                        return new ListItemBinding((ConstraintLayout) view, nameLayout, number, remove, status);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * All three branches return root cast to LinearLayout, so the result does not depend on kind;
     * a root of another type makes the cast throw ClassCastException.
     */
    @NonNull
    public final LinearLayout getLinearRoot() {
        switch (kind) {
            case 0:
                return (LinearLayout) root;
            case 2:
                return (LinearLayout) root;
            default:
                return (LinearLayout) root;
        }
    }

    /**
     * For kind 4 the result is frameLayout, which holds the inflated view; kinds 3, 1 and every
     * other value cast root instead.
     */
    @NonNull
    public final ConstraintLayout getConstraintRoot() {
        switch (kind) {
            case 3:
                return (ConstraintLayout) root;
            case 4:
                // here the real root is kept in frameLayout
                return (ConstraintLayout) frameLayout;
            case 1:
            default:
                return (ConstraintLayout) root;
        }
    }

    /**
     * Returns root as stored, which for kind 4 is the name_layout child.
     */
    @Override
    public ViewGroup getRoot() {
        return root;
    }
}
