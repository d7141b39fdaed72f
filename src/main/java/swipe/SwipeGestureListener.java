package swipe;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.settings.SwipeActionCallback;

/** Passes a tap on the swiped row to the first of its buttons that lies under the tap. */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final SwipeActionCallback callback;

    public SwipeGestureListener(SwipeActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (Object button : callback.buttonList) {
            if (((SwipeButton) button).onClick(e.getX(), e.getY())) {
                break;
            }
        }
        return true;
    }
}
