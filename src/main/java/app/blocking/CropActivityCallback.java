package app.blocking;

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
}
