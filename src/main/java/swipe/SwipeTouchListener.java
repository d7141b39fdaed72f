package swipe;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.SwipeActionCallback;

/**
 * Touches on the list while a row stands swiped open: those on that row go to the swipe gesture
 * detector (so its buttons can be tapped); any other touch closes the row again. The list handles
 * every touch as usual afterwards.
 */
public final class SwipeTouchListener implements View.OnTouchListener {
    private final SwipeActionCallback callback;

    public SwipeTouchListener(SwipeActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent e) {
        int position = callback.pendingPosition;
        if (position < 0) {
            return false;
        }
        RecyclerView.ViewHolder holder = callback.recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return false;
        }
        int action = e.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            View row = holder.itemView;
            // The row's top and bottom as a child of the list, in the list's coordinates like e.
            if (row.getTop() < e.getY() && row.getBottom() > e.getY()) {
                callback.gestureDetector.onTouchEvent(e);
            } else {
                callback.pendingUpdates.add(position);
                callback.pendingPosition = -1;
                callback.flushPendingUpdates();
            }
        }
        return false;
    }
}
