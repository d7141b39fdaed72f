/*
 * Waits until a view has a usable size and then hands that size to the queued size callbacks. It
 * is registered on a ViewTreeObserver, so onPreDraw runs before each frame. It reaches the waiter
 * through a weak reference and asks the waiter's getSize for width and height, using the view's
 * current size, layout params and padding. If both values are usable, it calls onSizeReady on
 * every queued callback, then unregisters the waiter's pre-draw listener and empties the queue.
 * Otherwise the callbacks stay queued for the next pass.
 */
package app.ui.target;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import request.RequestListener;

public final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Weak, so a listener still attached to the view tree does not keep the waiter alive. Once the
     * waiter is collected, onPreDraw skips all size work.
     */
    public final WeakReference targetRef;

    public ViewPreDrawListener(final SizeWaiter sizeWaiter) {
        this.targetRef = new WeakReference<>(sizeWaiter);
    }

    @Override
    public final boolean onPreDraw() {
        // Level 2 is Log.VERBOSE, so the message is only built when verbose logging is enabled for
        // this tag.
        if (Log.isLoggable("ViewTarget", 2)) {
            final StringBuilder sb = new StringBuilder("OnGlobalLayoutListener called attachStateListener=");
            sb.append(this);
            Log.v("ViewTarget", sb.toString());
        }
        final SizeWaiter sizeWaiter = (SizeWaiter) this.targetRef.get();
        if (sizeWaiter != null) {
            final ArrayList callbacks = sizeWaiter.callbacks;
            if (!callbacks.isEmpty()) {
                final View view = sizeWaiter.view;
                final int paddingLeft = view.getPaddingLeft();
                final int paddingRight = view.getPaddingRight();
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                int width = 0;
                int n;
                // With no layout params, the requested dimension is passed as 0. The horizontal
                // padding goes in as one summed value.
                if (layoutParams != null) {
                    n = layoutParams.width;
                } else {
                    n = 0;
                }
                final int size = sizeWaiter.getSize(view.getWidth(), n, paddingLeft + paddingRight);
                final int paddingTop = view.getPaddingTop();
                final int paddingBottom = view.getPaddingBottom();
                final ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
                if (layoutParams2 != null) {
                    width = layoutParams2.height;
                }
                final int size2 = sizeWaiter.getSize(view.getHeight(), width, paddingTop + paddingBottom);
                // Only notify once both dimensions are known (or explicitly unbounded).
                if ((size > 0 || size == Integer.MIN_VALUE) && (size2 > 0 || size2 == Integer.MIN_VALUE)) {
                    // Iterates over a copy, so a callback that changes the list inside onSizeReady
                    // cannot cause a ConcurrentModificationException. Every callback queued before
                    // the loop gets the same width and height.
                    final Iterator<Object> iterator = new ArrayList<Object>(callbacks).iterator();
                    while (iterator.hasNext()) {
                        ((RequestListener) iterator.next()).onSizeReady(size, size2);
                    }
                    final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                    // removeOnPreDrawListener throws IllegalStateException on an observer that is
                    // no longer alive, which is why the check is needed. It uses the waiter's
                    // stored listener, so it must run before that field is set to null.
                    if (viewTreeObserver.isAlive()) {
                        viewTreeObserver.removeOnPreDrawListener(sizeWaiter.preDrawListener);
                    }
                    sizeWaiter.preDrawListener = null;
                    callbacks.clear();
                }
            }
        }
        // Returning true lets the current frame draw whether or not the size was ready.
        return true;
    }
}
