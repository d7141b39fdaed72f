package dialer;

import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.SourceData;

/** A code read by the barcode scanner: the decoded result with the camera frame it was read from. */
public class DialerEvent extends BarcodeResult {
    public DialerEvent(Result result, SourceData frame) {
        super(result, frame);
    }
}
