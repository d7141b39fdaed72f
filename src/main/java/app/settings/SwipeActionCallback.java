package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.r1_2;
import androidx.recyclerview.widget.v_2;
import androidx.recyclerview.widget.w_2;
import androidx.recyclerview.widget.x_2;
import androidx.recyclerview.widget.y_2;
import androidx.recyclerview.widget.z_2;

import app.compat.ElevationCompat;
import app.util2.CallbackDispatcher;
import gesture.TouchGestureDetector;
import androidx.core.content.ContextCompat;
import swipe.PendingQueue;
import swipe.SwipeButton;
import swipe.SwipeGestureListener;
import swipe.SwipeTouchListener;

import com.galsavik.jse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Swipe callback for the call log list. It draws action buttons behind a row swiped left and feeds
 * touches to its own gesture detector.
 */
public final class SwipeActionCallback extends y_2 {
    public final RecyclerView recyclerView;
    public List buttonList;
    public final GestureDetector gestureDetector;
    public int pendingPosition;
    public float swipeThreshold;
    public final HashMap buttonsByPosition;
    public final PendingQueue pendingUpdates;
    public final CallLogFragment fragment;

    public SwipeActionCallback(CallLogFragment fragment, Context context, RecyclerView recyclerView) {
        this.fragment = fragment;
        a = -1;
        b = 4;
        c = 0;
        // -1 means no row is pending.
        this.pendingPosition = -1;
        this.swipeThreshold = 0.5F;
        SwipeGestureListener gestureListener = new SwipeGestureListener(this);
        SwipeTouchListener touchListener = new SwipeTouchListener(this);
        this.recyclerView = recyclerView;
        this.buttonList = new ArrayList();
        this.gestureDetector = new GestureDetector(context, gestureListener);
        // setOnTouchListener replaces any earlier touch listener on the list.
        recyclerView.setOnTouchListener(touchListener);
        this.buttonsByPosition = new HashMap();
        this.pendingUpdates = new PendingQueue();
        z_2 touchHelper = new z_2(this);
        // attach the touch helper to the list, detaching it from any previous one first
        RecyclerView attached = touchHelper.r;
        // Attaching to the list it already holds does nothing.
        if (attached != recyclerView) {
            v_2 itemTouchListener = touchHelper.A;
            if (attached != null) {
                attached.removeItemDecoration(touchHelper);
                touchHelper.r.removeOnItemTouchListener(itemTouchListener);
                touchHelper.r.removeOnChildAttachStateChangeListener(touchHelper);
                ArrayList recoverAnimations = touchHelper.p;
                for (int index = recoverAnimations.size() - 1; index >= 0; index--) {
                    r1_2 holder = ((w_2) recoverAnimations.get(0)).e;
                    y_2.a(holder);
                }
                recoverAnimations.clear();
                touchHelper.w = null;
                touchHelper.x = -1;
                VelocityTracker tracker = touchHelper.t;
                if (tracker != null) {
                    tracker.recycle();
                    touchHelper.t = null;
                }
                x_2 gestureCallback = touchHelper.z;
                if (gestureCallback != null) {
                    gestureCallback.a = false;
                    touchHelper.z = null;
                }
                if (touchHelper.y != null) {
                    touchHelper.y = null;
                }
            }
            touchHelper.r = recyclerView;
            Resources resources = recyclerView.getResources();
            // getDimension returns pixels for the current display, so the escape velocities scale
            // with density.
            touchHelper.f = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            touchHelper.g = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            touchHelper.q = ViewConfiguration.get(touchHelper.r.getContext()).getScaledTouchSlop();
            touchHelper.r.addItemDecoration(touchHelper);
            touchHelper.r.addOnItemTouchListener(itemTouchListener);
            touchHelper.r.addOnChildAttachStateChangeListener(touchHelper);
            // A fresh gesture callback and detector are made for the new list; the detach path
            // above clears the old ones.
            touchHelper.z = new x_2(touchHelper);
            touchHelper.y = new TouchGestureDetector(touchHelper.r.getContext(), touchHelper.z);
        }
    }

    @Override
    public final void f(Canvas canvas, RecyclerView parent, r1_2 viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A negative adapter position, such as a row being removed, is only recorded in
        // pendingPosition. Nothing is drawn or moved.
        int adapterPosition = viewHolder.getAdapterPosition();
        View itemView = viewHolder.itemView;
        if (adapterPosition < 0) {
            this.pendingPosition = adapterPosition;
        } else {
            // Buttons are drawn only while swiping (action state 1) to the left.
            if (actionState == 1 && dX < 0.0F) {
                ArrayList buttons = new ArrayList();
                List positionButtons = buttons;
                // Buttons are built once per adapter position and cached, so later frames for the
                // same row reuse them.
                if (!this.buttonsByPosition.containsKey(adapterPosition)) {
                    buttons.add(new SwipeButton(this.fragment.getContext(), Color.parseColor("#FF3C30"), new CallbackDispatcher(this.fragment, 3)));
                    this.buttonsByPosition.put(adapterPosition, positionButtons);
                } else {
                    positionButtons = (List) this.buttonsByPosition.get(adapterPosition);
                }

                // dX is rescaled by button count and row width. With one button, a raw -500 on a
                // 1000 px row gives -100, and that scaled value also becomes the row's translation
                // below.
                dX = positionButtons.size() * dX * 200.0F / itemView.getWidth();
                float right = itemView.getRight();
                // Each button gets an equal share of the exposed width, e.g. 100 px for one button
                // at dX -100.
                float buttonWidth = -1.0F * dX / positionButtons.size();

                for (SwipeButton button : (List<SwipeButton>) positionButtons) {
                    // Buttons are laid out right to left, starting at the row's right edge.
                    float left = right - buttonWidth;
                    RectF bounds = new RectF(left, itemView.getTop(), right, itemView.getBottom());
                    Paint paint = new Paint();
                    paint.setColor(button.color);
                    canvas.drawRect(bounds, paint);
                    Rect rect = new Rect();
                    float height = bounds.height();
                    // rect stays all zeros, so the offsets reduce to half the bounds width and
                    // height and the icon lands in the centre.
                    float offsetX = bounds.width() / 2.0F - rect.width() / 2.0F - rect.left;
                    float offsetY = rect.height() / 2.0F + height / 2.0F - rect.bottom;
                    Drawable drawable = ContextCompat.getDrawable(button.context, 2131230941);
                    // The bitmap is square, using the intrinsic width for both sides.
                    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth(),
                            Bitmap.Config.ARGB_8888);
                    Canvas iconCanvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
                    b0.b_2.g(drawable, ContextCompat.getColor(button.context, R.color.white));
                    drawable.draw(iconCanvas);
                    canvas.drawBitmap(bitmap, bounds.left + offsetX - bitmap.getWidth() / 2,
                            bounds.top + offsetY - bitmap.getHeight() / 2, paint);
                    // Bounds and position are overwritten on every frame with the latest drawn
                    // area.
                    button.bounds = bounds;
                    button.position = adapterPosition;
                    right = left;
                }
            }

            View child = viewHolder.itemView;
            if (isCurrentlyActive) {
                // The elevation tag marks a row that is already raised and keeps its previous
                // elevation, so the raise happens once per swipe.
                if (child.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                    Float previousElevation = ElevationCompat.getElevation(child);
                    int childCount = parent.getChildCount();
                    float maxElevation = 0.0F;

                    for (int index = 0; index < childCount; index++) {
                        View other = parent.getChildAt(index);
                        if (other != child) {
                            float elevation = ElevationCompat.getElevation(other);
                            if (elevation > maxElevation) {
                                maxElevation = elevation;
                            }
                        }
                    }

                    // Sets the row one above its highest sibling, e.g. siblings at 2 and 4 give 5,
                    // so the swiped row draws on top.
                    ElevationCompat.setElevation(child, maxElevation + 1.0F);
                    child.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
                }
            }

            child.setTranslationX(dX);
            child.setTranslationY(dY);
        }
    }

    /**
     * Drains the whole queue while synchronized; entries of -1 or less are skipped.
     */
    public final synchronized void flushPendingUpdates() {
        while (!this.pendingUpdates.isEmpty()) {
            int position = (Integer) this.pendingUpdates.poll();
            if (position > -1) {
                this.recyclerView.getAdapter().notifyItemChanged(position);
            }
        }
    }
}
