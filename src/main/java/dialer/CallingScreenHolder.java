package dialer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The scan screen's side of a read code, as the app's dispatchers hand it back (the scan callback
 * of MultiRoleHolder and DispatchTask 29): the scanning activity, whether the frame also goes back
 * as an image file (the scan intent's "BARCODE_IMAGE_ENABLED"), the scanner view (paused once a
 * code is read), the beep and the main-thread handler that the result is posted to.
 * zxing-android-embedded's CaptureManager keeps these private, so the callback reaches them here.
 */
public class CallingScreenHolder {
    public final Activity activity;
    public final DecoratedBarcodeView controller;
    public final BeepManager feedback;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final boolean includeImage;

    public CallingScreenHolder(Activity activity, DecoratedBarcodeView controller) {
        this.activity = activity;
        this.controller = controller;
        this.feedback = new BeepManager(activity);
        this.includeImage = activity.getIntent().getBooleanExtra("BARCODE_IMAGE_ENABLED", false);
    }
}
