package app.blocking;

import android.graphics.Bitmap;

import app.analytics.AppLogger;
import app.cropview.callback.CropCallback;

import com.galsavik.jse.mobile.ui.activity.CropImageActivity;

/**
 * Crop callback bound to a {@link CropImageActivity}.
 */
public final class CropActivityCallback implements CropCallback {
    /**
     * Both values are fixed at construction; requestType is stored as given, with no range check.
     */
    public final int requestType;
    public final CropImageActivity activity;

    public CropActivityCallback(CropImageActivity activity, int requestType) {
        this.requestType = requestType;
        this.activity = activity;
    }

    /** 0: the crop from Done is stored by StatusCheckTask variant 0, which finishes the screen; 1: the image is loaded. */
    @Override
    public void onSuccess(Bitmap bitmap) {
        if (requestType == 0) {
            new StatusCheckTask(activity, bitmap, 0).execute();
        } else {
            AppLogger.getInstance().getClass();
        }
    }

    /** A failed crop gives the buttons back, so the user can try again or cancel. */
    @Override
    public void onError(Throwable error) {
        AppLogger.getInstance().getClass();
        if (requestType == 0) {
            activity.doneButton.setEnabled(true);
            activity.cancelButton.setEnabled(true);
        }
    }
}
