/*
 * Passes camera device state to one of two owners chosen by mode: 0 means a CameraController, any
 * other value a Camera2ActivitySTBPair. On open, the device is stored and session setup starts
 * through createSession or CallbackPoster.startSession. On disconnect the device is closed; the
 * controller path holds the current call, and the pair path sends a HOLD reply over
 * TcpServerThread.
 */
package camera;

import android.hardware.camera2.CameraDevice;

import androidx.appcompat.widget.w_2;

import app.analytics.AppLogger;
import app.call2.CallEventHandler;
import app.mediastream.CallbackPoster;
import app.mediastream.TcpServerThread;

import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair;

public final class CameraDeviceCallback extends CameraDevice.StateCallback {
    public final int mode;
    public final Object target;

    public CameraDeviceCallback(Object target2, int mode2) {
        this.mode = mode2;
        this.target = target2;
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        switch (this.mode) {
            case 0:
                CameraController myref = (CameraController) this.target;
                myref.device = camera;
                myref.createSession();
                return;
            default:
                ((Camera2ActivitySTBPair) this.target).cameraDevice = camera;
                CallbackPoster.startSession((Camera2ActivitySTBPair) this.target);
                return;
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        switch (this.mode) {
            case 0:
                CameraController myref = (CameraController) this.target;
                // Ignores a disconnect of any device other than the controller's current one.
                if (camera.equals(myref.device)) {
                    AppLogger.getInstance().getClass();
                    CallEventHandler.getInstance(CameraController.app).holdCall(w_2.l().p());
                    camera.close();
                    myref.device = null;
                    return;
                }
                return;
            default:
                Camera2ActivitySTBPair pair = (Camera2ActivitySTBPair) this.target;
                pair.cameraDevice.close();
                pair.cameraDevice = null;
                AppLogger.getInstance().getClass();
                TcpServerThread.getInstance().sendReply("HOLD");
                return;
        }
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        switch (this.mode) {
            case 0:
                CameraController myref = (CameraController) this.target;
                // Codes 1, 2 and 4 are ERROR_CAMERA_IN_USE, ERROR_MAX_CAMERAS_IN_USE and
                // ERROR_CAMERA_DEVICE. Disabled-camera and service errors are not reported, but
                // the device is still closed.
                if (error == 1 || error == 2 || error == 4) {
                    AppLogger.getInstance().getClass();
                    myref.reportError("Camera is having some technical problem");
                }
                if (camera != null) {
                    camera.close();
                    // The next getInstance then creates a new controller, while myref still refers
                    // to the old one below.
                    CameraController.instance = null;
                }
                if (camera.equals(myref.device)) {
                    myref.device = null;
                    return;
                }
                return;
            default:
                TcpServerThread.getInstance().sendReply("HOLD");
                AppLogger.getInstance().getClass();
                camera.close();
                return;
        }
    }

    @Override
    public final void onClosed(CameraDevice camera) {
        switch (this.mode) {
            case 0:
                CameraController myref = (CameraController) this.target;
                // Clears the field only for the current device, so a late close of an older device
                // leaves a newer one in place.
                if (camera.equals(myref.device)) {
                    myref.device = null;
                }
                super.onClosed(camera);
                return;
            default:
                super.onClosed(camera);
                return;
        }
    }
}
