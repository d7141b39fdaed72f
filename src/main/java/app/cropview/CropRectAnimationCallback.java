package app.cropview;

import android.graphics.RectF;

import app.cropview.animation.CropAnimationCallback;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * Interpolates the crop frame from its initial bounds towards the target
 * frame. Each tick linearly maps a fraction onto the start-to-target delta
 * and updates the view's frame before invalidating it. At the end the frame
 * snaps to {@code targetRect}.
 */
public final class CropRectAnimationCallback implements CropAnimationCallback {

    public final CropImageView cropImageView;
    public final RectF initialRect;
    public final float deltaLeft;
    public final float deltaTop;
    public final float deltaRight;
    public final float deltaBottom;
    public final RectF targetRect;

    public CropRectAnimationCallback(
            CropImageView cropImageView,
            RectF initialRect,
            float deltaLeft,
            float deltaTop,
            float deltaRight,
            float deltaBottom,
            RectF targetRect) {
        this.cropImageView = cropImageView;
        this.initialRect = initialRect;
        this.deltaLeft = deltaLeft;
        this.deltaTop = deltaTop;
        this.deltaRight = deltaRight;
        this.deltaBottom = deltaBottom;
        this.targetRect = targetRect;
    }

    @Override
    public void onAnimationStart() {
        // t stays true until onAnimationEnd clears it.
        cropImageView.t = true;
    }

    @Override
    public void onAnimationUpdate(float ratio) {
        // A new RectF each tick leaves initialRect untouched, so every tick starts from the same
        // base; e.g. left 10, deltaLeft 40, ratio 0.5 gives left 30.
        RectF interim =
                new RectF(
                        initialRect.left + (deltaLeft * ratio),
                        initialRect.top + (deltaTop * ratio),
                        initialRect.right + (deltaRight * ratio),
                        initialRect.bottom + (deltaBottom * ratio));
        cropImageView.m = interim;
        cropImageView.invalidate();
    }

    @Override
    public void onAnimationEnd() {
        // Assigns targetRect itself rather than the last interpolated frame, so the frame ends
        // exactly on target; later changes to m also change targetRect.
        cropImageView.m = targetRect;
        cropImageView.invalidate();
        cropImageView.t = false;
    }
}
