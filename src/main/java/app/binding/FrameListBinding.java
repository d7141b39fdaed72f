/*
 * Binds a FrameLayout that holds a RecyclerView and exposes both; the frame is the root returned
 * by getRoot, and the constructor takes the views as given.
 */
package app.binding;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class FrameListBinding implements ViewBinding {
    public final FrameLayout container;
    public final RecyclerView list;
    public FrameListBinding(final FrameLayout container, final RecyclerView list) {
        this.container = container;
        this.list = list;
    }

    @Override
    public FrameLayout getRoot() {
        return container;
    }
}
