package swipe;

import android.content.Context;
import android.graphics.RectF;

/**
 * A button drawn behind a row swiped left (app.settings.SwipeActionCallback), in its colour. The
 * callback records where it last drew the button and for which row; a tap inside that area is
 * passed on to the listener with the row's position.
 */
public final class SwipeButton {
    public final Context context;
    public final int color;
    public final SwipeButtonListener listener;
    public RectF bounds;
    public int position;

    public SwipeButton(Context context, int color, SwipeButtonListener listener) {
        this.context = context;
        this.color = color;
        this.listener = listener;
    }

    /** True when (x, y) lies on the button as last drawn; the listener has then been told. */
    public boolean onClick(float x, float y) {
        if (bounds != null && bounds.contains(x, y)) {
            listener.onButtonClick(position);
            return true;
        }
        return false;
    }
}
