/*
 * Continues CameraController's request chain once a capture session is ready. onConfigured stores
 * the session, starts the repeating request from the controller's builder, then processes the next
 * request or clears requestPending. Capture failures and failed configuration go through
 * reportError, which empties the queue. Configured, failed and closed sessions each re-enable the
 * listener's call buttons when a listener is set.
 */
package camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.os.Handler;

import app.analytics.AppLogger;
import app.ads3.MultiRoleHolder;

import java.util.Objects;

public final class CameraSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraController owner;

    public CameraSessionCallback(CameraController owner2) {
        this.owner = owner2;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        AppLogger logger = AppLogger.getInstance();
        Objects.toString(session);
        logger.getClass();
        CameraController cameraController = this.owner;
        // The device can be cleared between createSession and this callback, for example by a
        // disconnect. Reopening comes back here through onOpened and createSession.
        if (cameraController.device != null) {
            MultiRoleHolder multiRoleHolder = cameraController.listener;
            if (multiRoleHolder != null) {
                multiRoleHolder.enableCallButtons();
            }
            // Set before the call so later remove or stop requests abort captures on this session.
            cameraController.repeating = true;
            cameraController.session = session;
            try {
                cameraController.session.setRepeatingRequest(cameraController.requestBuilder.build(), cameraController.captureCallback, (Handler) null);
                AppLogger sizeLogger = AppLogger.getInstance();
                CameraController.pendingRequests.size();
                sizeLogger.getClass();
                // The chain advances here after each new session.
                if (CameraController.pendingRequests.size() > 0) {
                    cameraController.processNextRequest();
                } else {
                    cameraController.requestPending = false;
                }
            } catch (CameraAccessException e) {
                AppLogger errorLogger = AppLogger.getInstance();
                e.getReason();
                errorLogger.getClass();
                cameraController.reportError("Camera is having some technical problem");
            } catch (IllegalStateException e) {
                AppLogger errorLogger = AppLogger.getInstance();
                e.getMessage();
                errorLogger.getClass();
                cameraController.reportError("Camera is having some technical problem");
            } catch (IllegalArgumentException e) {
                AppLogger errorLogger = AppLogger.getInstance();
                e.getMessage();
                errorLogger.getClass();
                cameraController.reportError("Camera is having some technical problem");
            }
        } else {
            cameraController.openCamera();
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession camera) {
        AppLogger.getInstance().getClass();
        CameraController cameraController = this.owner;
        MultiRoleHolder multiRoleHolder = cameraController.listener;
        if (multiRoleHolder != null) {
            multiRoleHolder.enableCallButtons();
        }
        cameraController.reportError("Camera is having some technical problem");
        // Forgets the session only if it is the controller's current one.
        if (camera.equals(cameraController.session)) {
            cameraController.session = null;
        }
    }

    @Override
    public final void onClosed(CameraCaptureSession session) {
        super.onClosed(session);
        MultiRoleHolder multiRoleHolder = this.owner.listener;
        if (multiRoleHolder != null) {
            multiRoleHolder.enableCallButtons();
        }
        AppLogger logger = AppLogger.getInstance();
        Objects.toString(session);
        logger.getClass();
    }
}
