/*
 * Stand-in for the simplecropview library's CropImageView (com.isseiaoki:simplecropview), which no
 * registry serves. Own code written from the calls CropImageActivity makes: a circle or
 * fixed-ratio crop frame over the image, rotation in 90-degree steps, an output size cap and the
 * compress format and quality the cropped Bitmap is passed through. Loading and cropping run on a
 * worker thread and report to the caller's CropCallback on the main thread.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.cropview.callback.CropCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropMode {
        FIT_IMAGE(0, 0), FREE(0, 0), RATIO_4_3(4, 3), RATIO_3_4(3, 4), RATIO_16_9(16, 9), RATIO_9_16(9, 16),
        SQUARE(1, 1), CIRCLE(1, 1), CIRCLE_SQUARE(1, 1), CUSTOM(0, 0);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_180D(180), ROTATE_270D(270), ROTATE_M90D(-90), ROTATE_M180D(-180), ROTATE_M270D(-270);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private static final int THUMBNAIL_MAX_SIDE = 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CropMode cropMode = CropMode.SQUARE;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int compressQuality = 100;
    private int outputMaxWidth;
    private int outputMaxHeight;
    private float frameScale = 1f;
    private int angle;
    private Bitmap shown;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
        overlayPaint.setColor(0xAA000000);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        invalidate();
    }

    public void setCompressFormat(Bitmap.CompressFormat format) {
        compressFormat = format;
    }

    public void setCompressQuality(int quality) {
        compressQuality = quality;
    }

    public void setOutputMaxSize(int maxWidth, int maxHeight) {
        outputMaxWidth = maxWidth;
        outputMaxHeight = maxHeight;
    }

    public void rotateImage(RotateDegrees degrees) {
        angle = ((angle + degrees.degrees) % 360 + 360) % 360;
        if (shown != null) {
            shown = rotate(shown, degrees.degrees);
            setImageBitmap(shown);
        }
    }

    public LoadRequest load(Uri source) {
        return new LoadRequest(source);
    }

    public CropRequest crop(Uri source) {
        return new CropRequest(source);
    }

    /** Loads the image into the view; the callback gets the Bitmap shown. */
    public final class LoadRequest {
        private final Uri source;
        private boolean thumbnail;

        LoadRequest(Uri source) {
            this.source = source;
        }

        /** Size of the crop frame against the image's shorter side (0 or less: the whole side). */
        public LoadRequest initialFrameScale(float scale) {
            frameScale = scale <= 0f || scale > 1f ? 1f : scale;
            return this;
        }

        public LoadRequest useThumbnail(boolean useThumbnail) {
            thumbnail = useThumbnail;
            return this;
        }

        public void execute(CropCallback callback) {
            new Thread(() -> {
                try {
                    Bitmap bitmap = decode(source, thumbnail ? THUMBNAIL_MAX_SIDE : 0);
                    mainHandler.post(() -> {
                        angle = 0;
                        shown = bitmap;
                        setImageBitmap(bitmap);
                        if (callback != null) callback.onSuccess(bitmap);
                    });
                } catch (Exception e) {
                    mainHandler.post(() -> {
                        if (callback != null) callback.onError(e);
                    });
                }
            }, "CropImageView-load").start();
        }
    }

    /** Crops the source image (full size, turned by the current angle) to the frame. */
    public final class CropRequest {
        private final Uri source;

        CropRequest(Uri source) {
            this.source = source;
        }

        public void execute(CropCallback callback) {
            final int turn = angle;
            new Thread(() -> {
                try {
                    Bitmap cropped = cropBitmap(rotate(decode(source, 0), turn));
                    mainHandler.post(() -> {
                        if (callback != null) callback.onSuccess(cropped);
                    });
                } catch (Exception e) {
                    mainHandler.post(() -> {
                        if (callback != null) callback.onError(e);
                    });
                }
            }, "CropImageView-crop").start();
        }
    }

    private Bitmap decode(Uri source, int maxSide) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxSide > 0) {
            options.inJustDecodeBounds = true;
            read(source, options);
            int side = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (side / (sample * 2) >= maxSide) sample *= 2;
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = read(source, options);
        if (bitmap == null) throw new IllegalArgumentException("Cannot decode " + source);
        return bitmap;
    }

    private Bitmap read(Uri source, BitmapFactory.Options options) throws Exception {
        String scheme = source.getScheme();
        if (scheme == null || scheme.equals("file")) {
            return BitmapFactory.decodeFile(source.getPath(), options);
        }
        try (InputStream in = getContext().getContentResolver().openInputStream(source)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The frame rectangle, centred in an image of the given size. */
    private RectF frame(int width, int height) {
        float frameWidth = width;
        float frameHeight = height;
        if (cropMode.ratioX > 0) {
            float ratio = (float) cropMode.ratioX / cropMode.ratioY;
            if (width / (float) height > ratio) {
                frameWidth = height * ratio;
            } else {
                frameHeight = width / ratio;
            }
        }
        frameWidth *= frameScale;
        frameHeight *= frameScale;
        float left = (width - frameWidth) / 2f;
        float top = (height - frameHeight) / 2f;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    private Bitmap cropBitmap(Bitmap source) {
        RectF f = frame(source.getWidth(), source.getHeight());
        int w = Math.max(1, Math.round(f.width()));
        int h = Math.max(1, Math.round(f.height()));
        Bitmap out = Bitmap.createBitmap(source, Math.round(f.left), Math.round(f.top),
                Math.min(w, source.getWidth() - Math.round(f.left)), Math.min(h, source.getHeight() - Math.round(f.top)));
        if (cropMode == CropMode.CIRCLE) {
            Bitmap circle = Bitmap.createBitmap(out.getWidth(), out.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circle);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(out, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawOval(new RectF(0, 0, out.getWidth(), out.getHeight()), paint);
            out = circle;
        }
        if (outputMaxWidth > 0 && outputMaxHeight > 0
                && (out.getWidth() > outputMaxWidth || out.getHeight() > outputMaxHeight)) {
            float scale = Math.min(outputMaxWidth / (float) out.getWidth(), outputMaxHeight / (float) out.getHeight());
            out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * scale)),
                    Math.max(1, Math.round(out.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        out.compress(compressFormat, compressQuality, bytes);
        Bitmap encoded = BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        return encoded != null ? encoded : out;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) return;
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        getImageMatrix().mapRect(image);
        RectF f = frame(Math.round(image.width()), Math.round(image.height()));
        f.offset(image.left + getPaddingLeft(), image.top + getPaddingTop());
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(image.left + getPaddingLeft(), image.top + getPaddingTop(),
                image.right + getPaddingLeft(), image.bottom + getPaddingTop(), Path.Direction.CW);
        if (cropMode == CropMode.CIRCLE) {
            outside.addOval(f, Path.Direction.CW);
            canvas.drawPath(outside, overlayPaint);
            canvas.drawOval(f, framePaint);
        } else {
            outside.addRect(f, Path.Direction.CW);
            canvas.drawPath(outside, overlayPaint);
            canvas.drawRect(f, framePaint);
        }
    }
}
