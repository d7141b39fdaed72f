/*
 * Binds a layout whose LinearLayout root holds a single required title TextView; bind throws
 * naming that id when it is absent and otherwise wraps the two views.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galsavik.jse.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TitleBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final TextView title;

    public TitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title1) {
        this.root = rootView;
        this.title = title1;
    }

    /**
     * With only one child to find, the missing case is handled before construction instead of
     * through nested checks; id is always R.id.title in the message.
     */
    @NonNull
    public static TitleBinding bind(@NonNull View view) {
        int id = R.id.title;
        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.title);
        if (title == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast throws ClassCastException if the view is not a LinearLayout, only after
        // the title was found.
        return new TitleBinding((LinearLayout) view, title);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
