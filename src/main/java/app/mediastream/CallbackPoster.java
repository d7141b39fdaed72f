package app.mediastream;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import app.analytics.AppLogger;

import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair;

import java.util.Arrays;

/**
 * Hands a renderer's camera texture to the camera-call screen on its main thread. kind 0: the
 * encoder's input (PreviewRenderer), kind 1: the screen preview (PreviewHost). Once both textures
 * and the camera are there, the capture session feeding both is created.
 */
public final class CallbackPoster {
    public final Camera2ActivitySTBPair activity;
    public final int kind;

    public CallbackPoster(Camera2ActivitySTBPair activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void dispatch(SurfaceTexture texture) {
        activity.mainHandler.post(() -> {
            if (kind == 0) {
                activity.previewTexture = texture;
                activity.previewSurface = new Surface(texture);
            } else {
                activity.surfaceTexture = texture;
                activity.recordSurface = new Surface(texture);
            }
            startSession(activity);
        });
    }

    /** Called on the main thread by each texture and by the opened camera: the last of the three starts it. */
    public static void startSession(Camera2ActivitySTBPair activity) {
        CameraDevice camera = activity.cameraDevice;
        if (camera != null && activity.previewSurface != null && activity.recordSurface != null) {
            try {
                CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                builder.addTarget(activity.previewSurface);
                builder.addTarget(activity.recordSurface);
                camera.createCaptureSession(Arrays.asList(activity.previewSurface, activity.recordSurface),
                        new CaptureSessionCallback(activity, builder), activity.mainHandler);
            } catch (CameraAccessException | IllegalStateException e) {
                AppLogger.getInstance().log("capture session: " + e);
            }
        }
    }
}
