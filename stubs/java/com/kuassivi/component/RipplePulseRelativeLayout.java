/*
 * Stand-in for the kuassivi RipplePulseRelativeLayout (com.kuassivi.component), which no registry
 * serves. Own code written from its callers (Camera2ActivitySTBPair, InComingCallActivity and the
 * app's ripple task in app.task2.TaskRunnable): a RelativeLayout that draws a circle growing from
 * its centre and fading out, repeated while the pulse runs. Fields b (bounds) and c (animator) and
 * a(bounds, startPercent) are the names the app's ripple task reads.
 */
package com.kuassivi.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RipplePulseRelativeLayout extends RelativeLayout {

    /** The area the ripple grows in (the view's bounds when the pulse starts). */
    public final RectF b = new RectF();
    /** Drives the ripple from 0 to 1, repeating. */
    public final ValueAnimator c = ValueAnimator.ofFloat(0f, 1f);

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float startRadius;
    private float endRadius;
    private float rippleStartRadiusPercent = 0.5f;
    private boolean pulsing;

    public RipplePulseRelativeLayout(Context context) {
        this(context, null);
    }

    public RipplePulseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#8800A0E0"));
        c.setDuration(1500);
        c.setRepeatCount(ValueAnimator.INFINITE);
        c.addUpdateListener(animation -> invalidate());
    }

    public float getRippleStartRadiusPercent() {
        return rippleStartRadiusPercent;
    }

    public void setRippleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Sets the ripple to grow from startPercent of the bounds' half-side to its half-diagonal. */
    public void a(RectF bounds, float startPercent) {
        float half = Math.min(bounds.width(), bounds.height()) / 2f;
        startRadius = half * startPercent;
        endRadius = (float) Math.hypot(bounds.width(), bounds.height()) / 2f;
    }

    /** Starts the pulse once the layout has its size. */
    public void d() {
        startPulse();
    }

    public void startPulse() {
        pulsing = true;
        post(() -> {
            if (pulsing && !c.isRunning()) {
                b.set(0, 0, getWidth(), getHeight());
                a(b, getRippleStartRadiusPercent());
                c.start();
            }
        });
    }

    public void stopPulse() {
        pulsing = false;
        c.cancel();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (c.isRunning()) {
            float t = (float) c.getAnimatedValue();
            int alpha = paint.getAlpha();
            paint.setAlpha((int) (alpha * (1f - t)));
            canvas.drawCircle(b.centerX(), b.centerY(), startRadius + (endRadius - startRadius) * t, paint);
            paint.setAlpha(alpha);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        c.cancel();
        super.onDetachedFromWindow();
    }
}
