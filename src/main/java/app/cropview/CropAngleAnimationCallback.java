/*
 * Drives an animation on a CropImageView. On each tick it sets d linearly from startAngle by
 * angleDelta and c from startScale by scaleDelta, then calls t() and invalidate. s is true from
 * the start of the animation until its end.
 */
package app.cropview;

import app.cropview.animation.CropAnimationCallback;

import com.isseiaoki.simplecropview.CropImageView;

public final class CropAngleAnimationCallback implements CropAnimationCallback {

    public final CropImageView cropImageView;
    public final float startAngle;
    public final float angleDelta;
    public final float startScale;
    public final float scaleDelta;
    public final float targetAngle;
    public final float targetScale;

    public CropAngleAnimationCallback(
            CropImageView cropImageView,
            float startAngle,
            float angleDelta,
            float startScale,
            float scaleDelta,
            float targetAngle,
            float targetScale) {
        this.cropImageView = cropImageView;
        this.startAngle = startAngle;
        this.angleDelta = angleDelta;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.targetAngle = targetAngle;
        this.targetScale = targetScale;
    }

    @Override
    public void onAnimationStart() {
        cropImageView.s = true;
    }

    @Override
    public void onAnimationUpdate(float ratio) {
        // With startAngle 90, angleDelta 90 and ratio 0.5, d becomes 135; the final values come
        // from targetAngle and targetScale in onAnimationEnd, not from ratio 1.
        cropImageView.d = startAngle + (angleDelta * ratio);
        cropImageView.c = startScale + (scaleDelta * ratio);
        cropImageView.t();
        cropImageView.invalidate();
    }

    @Override
    public void onAnimationEnd() {
        // Java's % keeps the sign, so a target of 450 ends at 90 and -90 stays -90.
        cropImageView.d = targetAngle % 360;
        cropImageView.c = targetScale;
        cropImageView.n = null;
        cropImageView.v(cropImageView.a, cropImageView.b);
        cropImageView.s = false;
    }
}
