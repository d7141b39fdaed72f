package app.mediastream;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import app.analytics.AppLogger;

import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final Camera2ActivitySTBPair pair;
    public final CaptureRequest.Builder requestBuilder;

    public CaptureSessionCallback(Camera2ActivitySTBPair pair, CaptureRequest.Builder builder) {
        super();
        this.pair = pair;
        this.requestBuilder = builder;
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        Camera2ActivitySTBPair.hideFlipProgress(pair);
    }

    @Override
    public void onClosed(CameraCaptureSession session) {
        super.onClosed(session);
        Camera2ActivitySTBPair.hideFlipProgress(pair);
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        synchronized (pair) {
            pair.captureSession = session;
            CaptureRequest.Builder builder = requestBuilder;
            CaptureRequest.Key af = CaptureRequest.CONTROL_AF_MODE;
            builder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
            builder.set(CaptureRequest.CONTROL_AE_MODE, CameraMetadata.CONTROL_AE_MODE_ON);
            builder.set(CaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
            builder.set(af, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            builder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, pair.fpsRange);
            try {
                CaptureRequest request = builder.build();
                session.setRepeatingRequest(request, null, null);
            } catch (CameraAccessException e) {
                AppLogger logger = AppLogger.getInstance();
                String err = e.toString();
                Log.e("CaptureSessionCallback", err, e);
            }
            Camera2ActivitySTBPair.hideFlipProgress(pair);
        }
    }
}
