package com.galsavik.jioads.xrayview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * Clips its children to a rounded rectangle by drawing them into an offscreen bitmap, cutting the
 * corners out, then copying the result to the real canvas.
 */
public class RoundedCornerLayout extends FrameLayout {

    private Paint bitmapPaint;
    private Paint clearPaint;
    private Bitmap maskBitmap;
    private float cornerRadius;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 40dp converted to pixels, e.g. 80px at density 2.0.
        cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                40,
                context.getResources().getDisplayMetrics());
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Without this, a FrameLayout with no background can be drawn through dispatchDraw only,
        // so the override below would be skipped.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // A new full-size ARGB_8888 bitmap is allocated on every draw: 4 bytes per pixel, e.g.
        // 1080x1920 is about 8.3 MB.
        Bitmap offscreenBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);

        // If it's the first time or the size has changed, create a mask bitmap
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth() || maskBitmap.getHeight() != canvas.getHeight()) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();
            maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            Canvas canvaMask = new Canvas(maskBitmap);

            Paint paintMask = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintMask.setColor(0xFFFFFFFF);
            //Fill the bitmask with an opaque rectangle
            canvaMask.drawRect(0,0,width,height,paintMask);
            // Clear the rounded rectangle, so that only the corners stay opaque
            paintMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            RectF rectFMask = new RectF(0,0,width, height);
            canvaMask.drawRoundRect(rectFMask, cornerRadius, cornerRadius, paintMask);
        }

        // Cut the corners out of the image bitmap using the mask
        offscreenCanvas.drawBitmap(maskBitmap, 0, 0, clearPaint);

        // Draw final image bitmap to the original canvas
        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);

    }
}
