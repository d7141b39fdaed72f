/*
 * Lets the user swipe call log rows to the left to uncover a red delete button drawn behind the
 * row. ItemTouchHelper calls onChildDraw on each frame of a swipe. onChildDraw builds or reuses
 * that row's buttons in buttonsByPosition, draws them, and slides the row only as far as the
 * buttons are wide. onSwiped keeps the swiped row as pendingPosition and queues the row swiped
 * before it, so flushPendingUpdates can have the adapter redraw it. The gesture detector and touch
 * listener built here receive this callback and share its state.
 */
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
import androidx.recyclerview.widget.ItemTouchHelper;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;
import app.util2.CallbackDispatcher;
import androidx.core.content.ContextCompat;
import swipe.SwipeButton;
import swipe.SwipeGestureListener;
import swipe.SwipeTouchListener;

import com.galsavik.jse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class SwipeActionCallback extends ItemTouchHelper.SimpleCallback {
    public final RecyclerView recyclerView;
    public List buttonList;
    public final GestureDetector gestureDetector;
    /**
     * Adapter position of the row left open by the last swipe, or -1 when there is none.
     */
    public int pendingPosition;
    public float swipeThreshold;
    /**
     * Cache of the buttons drawn for each adapter position; onChildDraw fills it and each swipe
     * empties it.
     */
    public final HashMap buttonsByPosition;
    /**
     * Positions waiting for notifyItemChanged; it may hold -1, which flushPendingUpdates skips.
     */
    public final LinkedList pendingUpdates;
    public final CallLogFragment fragment;

    public SwipeActionCallback(CallLogFragment fragment, Context context, RecyclerView recyclerView) {
        // No drag, swipe to the left only.
        super(0, ItemTouchHelper.LEFT);
        this.fragment = fragment;
        this.pendingPosition = -1;
        this.swipeThreshold = 0.5F;
        SwipeGestureListener gestureListener = new SwipeGestureListener(this);
        SwipeTouchListener touchListener = new SwipeTouchListener(this);
        this.recyclerView = recyclerView;
        this.buttonList = new ArrayList();
        this.gestureDetector = new GestureDetector(context, gestureListener);
        recyclerView.setOnTouchListener(touchListener);
        this.buttonsByPosition = new HashMap();
        this.pendingUpdates = new LinkedList();
        // Attached last, once every field is set, because the helper calls back into this object
        // from then on.
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows cannot be dragged, which matches the 0 drag flags passed to super.
        return false;
    }

    /**
     * The swiped row becomes the pending one and the row swiped before it is queued to be
     * redrawn closed.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Swiping the same row again queues nothing, so that row is not redrawn.
        if (this.pendingPosition != position) {
            this.pendingUpdates.add(this.pendingPosition);
        }
        this.pendingPosition = position;
        // The open row keeps the buttons drawn for it during the swipe, or gets an empty list if
        // none were drawn.
        this.buttonList = this.buttonsByPosition.containsKey(position)
                ? (List) this.buttonsByPosition.get(position) : new ArrayList();
        // Clearing the cache makes onChildDraw build fresh buttons for every row on the next
        // swipe.
        this.buttonsByPosition.clear();
        flushPendingUpdates();
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView parent, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int adapterPosition = viewHolder.getAdapterPosition();
        View itemView = viewHolder.itemView;
        // A negative position, such as RecyclerView.NO_POSITION while a row is being removed, is
        // stored as pendingPosition, and the row is neither drawn on nor moved.
        if (adapterPosition < 0) {
            this.pendingPosition = adapterPosition;
        } else {
            // Action state 1 is ItemTouchHelper.ACTION_STATE_SWIPE, and a negative dX means a
            // leftward swipe.
            if (actionState == 1 && dX < 0.0F) {
                ArrayList buttons = new ArrayList();
                List positionButtons = buttons;
                if (!this.buttonsByPosition.containsKey(adapterPosition)) {
                    buttons.add(new SwipeButton(this.fragment.getContext(), Color.parseColor("#FF3C30"), new CallbackDispatcher(this.fragment, 3)));
                    this.buttonsByPosition.put(adapterPosition, positionButtons);
                } else {
                    positionButtons = (List) this.buttonsByPosition.get(adapterPosition);
                }

                // Scales the swipe so that a full-width swipe exposes 200 pixels per button. With
                // a row 1000 wide, one button and dX of -500, dX becomes -100 and the button below
                // is 100 wide.
                dX = positionButtons.size() * dX * 200.0F / itemView.getWidth();
                float right = itemView.getRight();
                float buttonWidth = -1.0F * dX / positionButtons.size();

                // Buttons are laid out from the row's right edge leftward, each one placed just
                // left of the previous one.
                for (SwipeButton button : (List<SwipeButton>) positionButtons) {
                    float left = right - buttonWidth;
                    RectF bounds = new RectF(left, itemView.getTop(), right, itemView.getBottom());
                    Paint paint = new Paint();
                    paint.setColor(button.color);
                    canvas.drawRect(bounds, paint);
                    Rect rect = new Rect();
                    float height = bounds.height();
                    // rect stays empty, so the offsets are half the bounds' width and height, and
                    // the icon lands in the centre of the button.
                    float offsetX = bounds.width() / 2.0F - rect.width() / 2.0F - rect.left;
                    float offsetY = rect.height() / 2.0F + height / 2.0F - rect.bottom;
                    Drawable drawable = ContextCompat.getDrawable(button.context, R.drawable.ic_swipe_delete);
                    // The icon bitmap is square, using the drawable's intrinsic width for both
                    // sides, and is tinted white before it is drawn.
                    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicWidth(),
                            Bitmap.Config.ARGB_8888);
                    Canvas iconCanvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, iconCanvas.getWidth(), iconCanvas.getHeight());
                    DrawableCompat.setTint(drawable, ContextCompat.getColor(button.context, R.color.white));
                    drawable.draw(iconCanvas);
                    canvas.drawBitmap(bitmap, bounds.left + offsetX - bitmap.getWidth() / 2,
                            bounds.top + offsetY - bitmap.getHeight() / 2, paint);
                    // Bounds and position are stored on the button as drawn, so they match what is
                    // on screen for this frame.
                    button.bounds = bounds;
                    button.position = adapterPosition;
                    right = left;
                }
            }

            View child = viewHolder.itemView;
            if (isCurrentlyActive) {
                // Runs once per drag, because the tag is null only on the first active frame; the
                // tag then keeps the row's earlier elevation.
                if (child.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                    Float previousElevation = ViewCompat.getElevation(child);
                    int childCount = parent.getChildCount();
                    float maxElevation = 0.0F;

                    for (int index = 0; index < childCount; index++) {
                        View other = parent.getChildAt(index);
                        if (other != child) {
                            float elevation = ViewCompat.getElevation(other);
                            if (elevation > maxElevation) {
                                maxElevation = elevation;
                            }
                        }
                    }

                    // Lifts the moving row 1 above the highest other row, so it draws over its
                    // neighbours.
                    ViewCompat.setElevation(child, maxElevation + 1.0F);
                    child.setTag(R.id.item_touch_helper_previous_elevation, previousElevation);
                }
            }

            // On a leftward swipe this is the scaled dX, so the row stops at the buttons' total
            // width; in every other case the raw offset is used.
            child.setTranslationX(dX);
            child.setTranslationY(dY);
        }
    }

    /**
     * Synchronized on this object. Each queued position is removed, and those above -1 are passed
     * to notifyItemChanged so the adapter rebinds those rows.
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
