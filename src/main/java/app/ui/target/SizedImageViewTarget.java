/*
 * Keeps an ImageView in ViewTargetBase together with an int index set once at construction.
 */
package app.ui.target;

import android.widget.ImageView;

public final class SizedImageViewTarget extends ViewTargetBase {
    public final int index;

    public SizedImageViewTarget(final ImageView view1, final int n) {
        super(view1);
        this.index = n;
    }
}
