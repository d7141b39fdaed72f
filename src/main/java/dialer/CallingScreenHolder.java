package dialer;

import android.app.Activity;
import android.os.Handler;

import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The parts of a QR capture screen that its scan callback works on once a code is read: the
 * scanner view (paused), the beep (played), the handler the result is posted to, whether the
 * scanned frame is saved with the result, and the activity the result goes back to. The
 * zxing-android-embedded CaptureManager keeps these private, so the callback reaches them here.
 */
public class CallingScreenHolder {
    public final Activity activity;
    public final DecoratedBarcodeView barcodeView;
    public final BeepManager beepManager;
    public final Handler handler = new Handler();
    public boolean includeImage;

    public CallingScreenHolder(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        this.beepManager = new BeepManager(activity);
    }
}
