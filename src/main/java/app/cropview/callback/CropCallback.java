package app.cropview.callback;

import android.graphics.Bitmap;

/**
 * Result of a CropImageView load or crop request: the loaded or cropped Bitmap, or the error that
 * stopped it. Called on the main thread.
 */
public interface CropCallback {
    void onSuccess(Bitmap bitmap);

    void onError(Throwable error);
}
