/*
 * Camera2 capture callback. Its handlers for lost buffers, failed captures and aborted sequences
 * obtain the AppLogger instance. The lost-buffer and aborted handlers then also call the base
 * CaptureCallback. Completed captures, delivered once per captured frame, are ignored.
 */
package camera;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import app.analytics.AppLogger;

import java.util.Objects;

public final class CaptureCallbackLogger extends CameraCaptureSession.CaptureCallback {
    @Override
    public final void onCaptureBufferLost(CameraCaptureSession session, CaptureRequest request, Surface target, long frame) {
        AppLogger logger = AppLogger.getInstance();
        Objects.toString(session);
        logger.getClass();
        super.onCaptureBufferLost(session, request, target, frame);
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
    }

    @Override
    public final void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        AppLogger logger = AppLogger.getInstance();
        failure.toString();
        logger.getClass();
    }

    @Override
    public final void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
        AppLogger.getInstance().getClass();
        super.onCaptureSequenceAborted(session, sequenceId);
    }
}
