/*
 * Contract for a target that shows a loaded resource or a placeholder, error or fallback drawable.
 * It also holds its current Request, takes a RequestListener, and lets callers add or remove
 * size-ready callbacks.
 */
package app.ui.target;

import android.graphics.drawable.Drawable;

import lifecycle.LifecycleListener;

import request.Request;
import request.RequestListener;

public interface ImageTarget extends LifecycleListener {
    void addSizeReadyCallback(SizeReadyCallback p0);

    void setResource(Object p0);

    void setPlaceholder(Drawable p0);

    void removeSizeReadyCallback(SizeReadyCallback p0);

    void setFallbackDrawable(Drawable p0);

    Request getRequest();

    void setErrorDrawable(Drawable p0);

    void setRequestListener(RequestListener p0);
}
