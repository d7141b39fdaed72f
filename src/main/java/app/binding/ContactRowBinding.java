/*
 * Holds the views of three different layouts in one type. Each constructor assigns the shared
 * fields from different widget types and records which one it was in kind: 0 for the toolbar and
 * list layout, 1 for the RelativeLayout and pager layout, 2 for the selectable contact row. Only
 * the kind 2 layout has a bind method, which requires eight children, keeps seven, throws on the
 * first missing one and passes the root twice, as root and as container.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galsavik.jse.R;
import com.galsavik.jse.mobile.google.FastScroller;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding shared by several layouts; {@link #kind} tells which constructor filled the fields.
 */
public final class ContactRowBinding implements ViewBinding {
    /**
     * The inflated root for kinds 0 and 2, a RelativeLayout for kind 1; getRoot returns it.
     */
    @NonNull public final ViewGroup root;
    /**
     * Typed as View because the same field holds a CheckBox for kind 2, a FloatingActionButton for
     * kind 0 and an ImageView for kind 1; check kind before casting.
     */
    @NonNull public final View checkBox;
    @NonNull public final View frameLayout;
    @NonNull public final View smallText;
    @NonNull public final View letterText;
    @NonNull public final View photo;
    @NonNull public final TextView bigText;
    /**
     * A FastScroller for kind 0, a ViewPager for kind 1, and the root ConstraintLayout itself for
     * kind 2.
     */
    @NonNull public final ViewGroup container;
    @NonNull public final View profileText;

    /**
     * Set once by the constructor to 0, 1 or 2; it is the only record of which field mapping
     * applies.
     */
    public final int kind;

    /**
     * kind 0: the two RecyclerViews fill smallText and letterText, the toolbar fills profileText
     * and the FastScroller fills container.
     */
    public ContactRowBinding(@NonNull ConstraintLayout root, @NonNull TextView bigText,
            @NonNull FloatingActionButton checkBox, @NonNull View frameLayout, @NonNull LinearLayout photo,
            @NonNull RecyclerView smallText, @NonNull RecyclerView letterText, @NonNull FastScroller container,
            @NonNull MaterialToolbar profileText) {
        kind = 0;
        this.root = root;
        this.bigText = bigText;
        this.checkBox = checkBox;
        this.frameLayout = frameLayout;
        this.photo = photo;
        this.smallText = smallText;
        this.letterText = letterText;
        this.container = container;
        this.profileText = profileText;
    }

    /**
     * kind 2, the constructor bind uses; the widget types match the field names here.
     */
    public ContactRowBinding(@NonNull ConstraintLayout root, @NonNull CheckBox checkBox,
            @NonNull FrameLayout frameLayout, @NonNull TextView bigText,
            @NonNull CircleImageView photo, @NonNull TextView smallText, @NonNull TextView letterText,
            @NonNull ConstraintLayout container, @NonNull TextView profileText) {
        kind = 2;
        this.root = root;
        this.checkBox = checkBox;
        this.frameLayout = frameLayout;
        this.bigText = bigText;
        this.photo = photo;
        this.smallText = smallText;
        this.letterText = letterText;
        this.container = container;
        this.profileText = profileText;
    }

    /**
     * kind 1: four ImageViews fill checkBox, frameLayout, smallText and letterText, the Button
     * fills profileText and the ViewPager fills container.
     */
    public ContactRowBinding(@NonNull RelativeLayout root, @NonNull ImageView checkBox,
            @NonNull ImageView frameLayout, @NonNull ImageView smallText, @NonNull ImageView letterText,
            @NonNull LinearLayout photo, @NonNull ViewPager container, @NonNull TextView bigText,
            @NonNull Button profileText) {
        kind = 1;
        this.root = root;
        this.checkBox = checkBox;
        this.frameLayout = frameLayout;
        this.smallText = smallText;
        this.letterText = letterText;
        this.photo = photo;
        this.container = container;
        this.bigText = bigText;
        this.profileText = profileText;
    }

    /**
     * Lookups run checkbox, frameLayout, item_big_text, item_photo, item_small_text, letter_img,
     * letter_text, text_profile; each id is stored before its lookup so a failure reports that id.
     */
    @NonNull
    public static ContactRowBinding bind(@NonNull View view) {
        int id = R.id.checkbox;
        CheckBox checkBox = (CheckBox) ViewBindings.findChildViewById(view, R.id.checkbox);
        if (checkBox != null) {
            id = R.id.frameLayout;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frameLayout);
            if (frameLayout != null) {
                id = R.id.item_big_text;
                TextView bigText = (TextView) ViewBindings.findChildViewById(view, R.id.item_big_text);
                if (bigText != null) {
                    id = R.id.item_photo;
                    CircleImageView photo = (CircleImageView) ViewBindings.findChildViewById(view, R.id.item_photo);
                    if (photo != null) {
                        id = R.id.item_small_text;
                        TextView smallText = (TextView) ViewBindings.findChildViewById(view, R.id.item_small_text);
                        if (smallText != null) {
                            id = R.id.letter_img;
                            // required by the layout, but not kept in a field
                            if ((ImageView) ViewBindings.findChildViewById(view, R.id.letter_img) != null) {
                                id = R.id.letter_text;
                                TextView letterText = (TextView) ViewBindings.findChildViewById(view, R.id.letter_text);
                                if (letterText != null) {
                                    // The cast happens only after seven lookups succeed, so a root
                                    // of another type fails with ClassCastException rather than a
                                    // missing-view error.
                                    ConstraintLayout root = (ConstraintLayout) view;
                                    id = R.id.text_profile;
                                    TextView profileText =
                                            (TextView) ViewBindings.findChildViewById(view, R.id.text_profile);
                                    if (profileText != null) {
                                        // root appears twice because the kind 2 layout uses its
                                        // root as the container, so root and container refer to
                                        // the same ConstraintLayout.
                                        return new ContactRowBinding(root, checkBox, frameLayout, bigText, photo,
                                                smallText, letterText, root, profileText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with checkbox and frameLayout present but item_big_text absent, the message
        // names item_big_text.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Declared as ViewGroup because kinds 0 and 2 store a ConstraintLayout and kind 1 a
     * RelativeLayout.
     */
    @Override
    public ViewGroup getRoot() {
        return root;
    }
}
