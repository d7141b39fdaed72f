/*
 * Holds ten views of a list screen with a ConstraintLayout root. There is no bind method: the
 * caller supplies every view to the constructor, which stores each in the field of the same name,
 * and getRoot returns root.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;

public final class MainListBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final LinearLayout frame;
    @NonNull public final ImageView header;
    @NonNull public final FrameLayout icon;
    @NonNull public final TextView emptyView;
    @NonNull public final FloatingActionButton footer;
    @NonNull public final LinearLayout bottomBar;
    /**
     * The declared types, not the names, say what each field holds: title is a RecyclerView,
     * footer a FloatingActionButton, fab a LinearLayout and header an ImageView.
     */
    @NonNull public final RecyclerView title;
    @NonNull public final LinearLayout fab;
    @NonNull public final LinearLayout list;

    public MainListBinding(@NonNull ConstraintLayout root, @NonNull LinearLayout frame,
            @NonNull ImageView header, @NonNull FrameLayout icon,
            @NonNull TextView emptyView, @NonNull FloatingActionButton footer,
            @NonNull LinearLayout bottomBar, @NonNull RecyclerView title,
            @NonNull LinearLayout fab, @NonNull LinearLayout list) {
        this.root = root;
        this.frame = frame;
        this.header = header;
        this.icon = icon;
        this.emptyView = emptyView;
        this.footer = footer;
        this.bottomBar = bottomBar;
        this.title = title;
        this.fab = fab;
        this.list = list;
    }

    /**
     * Returns the first constructor argument.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
