/*
 * Serializes camera changes for one shared controller. queueAction drops requests that would not
 * change previewActive or encoderActive, appends the rest to pendingRequests, and starts
 * processNextRequest only when requestPending is false. processNextRequest handles one request: it
 * updates the texture fields, then rebuilds the session, restarts the repeating request, or moves
 * on. Opening and session setup are asynchronous: openCamera leads to
 * CameraDeviceCallback.onOpened, which calls createSession, and CameraSessionCallback.onConfigured
 * then starts capture and pulls the next request. reportError and CLOSE_CAMERA empty the queue.
 */
package camera;

import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Range;
import android.view.Surface;

import app.analytics.AppLogger;
import app.ads3.MultiRoleHolder;
import androidx.core.content.ContextCompat;
import app.call.CallController;
import app.core.DispatchTask;

import com.galsavik.jse.App;
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

public final class CameraController {
    /**
     * Set back to null by CameraDeviceCallback.onError, so the next getInstance builds a new
     * controller and a new, empty queue.
     */
    public static CameraController instance;
    public static App app;
    /**
     * Shared through the static field. processNextRequest polls it one request at a time, and
     * reportError and CLOSE_CAMERA clear it.
     */
    public static LinkedList<CameraRequest> pendingRequests;
    /**
     * When false and more than one camera exists, openCamera and isLegacyHardwareLevel use camera
     * index 1; otherwise they use index 0.
     */
    public static boolean preferSecondCamera;
    /**
     * Built by createSession and reused by startPreview and CameraSessionCallback.onConfigured to
     * reissue the repeating request.
     */
    public CaptureRequest.Builder requestBuilder;
    public CameraDevice device = null;
    /**
     * Rebuilt on every createSession. The same list supplies both the request targets and the
     * session outputs.
     */
    public final ArrayList<Surface> surfaces = new ArrayList<>();
    public CameraCaptureSession session = null;
    public SurfaceTexture previewTexture = null;
    public Surface previewSurface = null;
    public SurfaceTexture encoderTexture = null;
    public int encoderHeight = 0;
    public int encoderWidth = 0;
    /**
     * Gets enableCallButtons from the session callbacks and error notices from reportError.
     * CLOSE_CAMERA clears it.
     */
    public MultiRoleHolder listener = null;
    // true while the queued requests are being worked off
    public boolean requestPending = false;
    /**
     * True once a repeating request has been issued. The remove and stop paths call abortCaptures
     * only when it is set.
     */
    public boolean repeating = false;
    public final Range<Integer> fpsRange;
    public final CaptureCallbackLogger captureCallback;
    public final CameraDeviceCallback deviceCallback;
    public final CameraSessionCallback sessionCallback;
    /**
     * Records the desired state at queue time, before processing. The texture fields show what
     * processed requests have applied.
     */
    public boolean previewActive;
    public boolean encoderActive;

    /**
     * Example: a second ADD_SELF_PREVIEW_ONLY while previewActive is true returns without queuing,
     * and so does REMOVE_ENCODER_ONLY with encoderActive false. The two combined actions and
     * CLOSE_CAMERA are never filtered.
     */
    public final void queueAction(CameraAction action, SurfaceTexture texture, int height, int width) {
        AppLogger logger = AppLogger.getInstance();
        Objects.toString(action);
        logger.getClass();
        switch (action) {
            case ADD_SELF_PREVIEW_ONLY:
                if (this.previewActive) {
                    return;
                }
                this.previewActive = true;
                break;
            case ADD_ENCODER_ONLY:
                if (this.encoderActive) {
                    return;
                }
                this.encoderActive = true;
                break;
            case REMOVE_SELF_PREVIEW_ONLY:
            // STOP and REMOVE both clear previewActive, so after a STOP the next
            // ADD_SELF_PREVIEW_ONLY is accepted again.
            case STOP_SELF_PREVIEW_ONLY:
                if (!this.previewActive) {
                    return;
                }
                this.previewActive = false;
                break;
            case REMOVE_ENCODER_ONLY:
                if (!this.encoderActive) {
                    return;
                }
                this.encoderActive = false;
                break;
            case ADD_ENCODER_AND_REMOVE_SELF_PREVIEW:
                this.encoderActive = true;
                this.previewActive = false;
                break;
            case REMOVE_ENCODER_AND_REMOVE_SELF_PREVIEW:
            case CLOSE_CAMERA:
                this.encoderActive = false;
                this.previewActive = false;
                break;
            default:
                AppLogger.getInstance().getClass();
                return;
        }
        CameraRequest request = new CameraRequest(texture, action, height, width);
        AppLogger queueLogger = AppLogger.getInstance();
        Objects.toString(action);
        queueLogger.getClass();
        pendingRequests.add(request);
        // Only a caller that finds the chain idle starts it. Later requests wait in the queue
        // until the running chain reaches them.
        if (!this.requestPending) {
            this.requestPending = true;
            processNextRequest();
        }
    }

    /**
     * Creates the controller lazily, records App.instance for system services, and creates the
     * request queue; all three are static.
     */
    public static CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
            app = App.instance;
            pendingRequests = new LinkedList<>();
        }
        return instance;
    }

    /**
     * Tells whether the camera openCamera would pick is at the LEGACY hardware level. An empty
     * list or any exception gives false.
     */
    public static boolean isLegacyHardwareLevel() {
        CameraManager manager = (CameraManager) app.getSystemService("camera");
        try {
            String[] cameraIds = manager.getCameraIdList();
            if (cameraIds == null || cameraIds.length <= 0) {
                return false;
            }
            boolean useSecondCamera = true;
            if (preferSecondCamera || cameraIds.length <= 1) {
                useSecondCamera = false;
            }
            if (manager.getCameraCharacteristics(cameraIds[useSecondCamera ? 1 : 0]).get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue() == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {

                return true;
            }
            return false;
        } catch (Exception e) {
            kotlin.collections.a_2.t(e);
            return false;
        }
    }

    /**
     * Drops all queued work and resets requestPending so the next queueAction starts a new chain.
     * With a listener, the message is swapped while MultiRoleHolder reports a native call state,
     * posted to the main looper in a DispatchTask, and every call is ended through the activity's
     * presenter. The activity must be an OutgoingCallingActivity for the cast to hold.
     */
    public final void reportError(String error) {
        pendingRequests.clear();
        this.requestPending = false;
        if (this.listener != null) {
            if (MultiRoleHolder.getInstance().isNativeCallState() && error.equalsIgnoreCase("Camera is having some technical problem")) {
                error = "Camera is in use by other application ";
            }
            final MultiRoleHolder multiRoleHolder = this.listener;
            new Handler(Looper.getMainLooper()).post(new DispatchTask(multiRoleHolder, error, 24));
            BaseActivity baseActivity = (OutgoingCallingActivity) multiRoleHolder.activity;
            boolean visible = OutgoingCallingActivity.isActivityVisible;
            CallController callController = baseActivity.presenter;
            if (callController != null) {
                callController.terminateAllCalls();
            }
        }
    }

    /**
     * Handles exactly one request, so the queue must be non-empty: a null poll fails on
     * request.action. Each branch either starts asynchronous work whose callback continues the
     * chain, recurses for the next request, or clears requestPending.
     */
    public final void processNextRequest() {
        CameraRequest request = pendingRequests.poll();
        AppLogger logger = AppLogger.getInstance();
        Objects.toString(request.action);
        logger.getClass();
        SurfaceTexture surfaceTexture = request.texture;
        int width = request.width;
        int height = request.height;
        switch (request.action) {
            case ADD_SELF_PREVIEW_ONLY:
                // request.surface is set only when a Surface was queued, so a texture-based add
                // clears any earlier previewSurface. A new texture needs a new session; the same
                // texture only restarts the repeating request.
                this.previewSurface = request.surface;
                if (this.previewTexture != surfaceTexture) {
                    this.previewTexture = surfaceTexture;
                    createSession();
                    return;
                }
                startPreview();
                return;
            case ADD_ENCODER_ONLY:
                // A new encoder texture triggers a session only if a preview texture already
                // exists. Otherwise it is stored, the chain ends, and the next createSession
                // includes it. Only previewTexture is checked here, not previewSurface.
                if (this.encoderTexture != surfaceTexture) {
                    this.encoderTexture = surfaceTexture;
                    this.encoderHeight = height;
                    this.encoderWidth = width;
                    if (this.previewTexture != null) {
                        createSession();
                        return;
                    }
                    this.requestPending = false;
                    return;
                }
                startPreview();
                return;
            case REMOVE_SELF_PREVIEW_ONLY:
                this.previewTexture = null;
                this.previewSurface = null;
                // With no encoder left, capture stops and the chain moves on. With an encoder
                // still present, the session is rebuilt around it alone.
                if (this.encoderTexture == null) {
                    if (this.repeating) {
                        abortCaptures();
                    }
                    if (pendingRequests.size() > 0) {
                        processNextRequest();
                        return;
                    } else {
                        this.requestPending = false;
                        return;
                    }
                } else {
                    createSession();
                    return;
                }
            case STOP_SELF_PREVIEW_ONLY:
                // Unlike REMOVE, STOP keeps previewTexture, so a later add with the same texture
                // takes the startPreview path instead of rebuilding the session.
                if (this.repeating) {
                    abortCaptures();
                }
                if (pendingRequests.size() > 0) {
                    processNextRequest();
                    return;
                } else {
                    this.requestPending = false;
                    return;
                }
            case REMOVE_ENCODER_ONLY:
                this.encoderTexture = null;
                // Rebuilds the session for the remaining preview, or stops capture if neither
                // preview form is left.
                if (this.previewTexture == null && this.previewSurface == null) {
                    if (this.repeating) {
                        abortCaptures();
                    }
                    if (pendingRequests.size() > 0) {
                        processNextRequest();
                        return;
                    } else {
                        this.requestPending = false;
                        return;
                    }
                } else {
                    createSession();
                    return;
                }
            case ADD_ENCODER_AND_REMOVE_SELF_PREVIEW:
                if (this.encoderTexture != surfaceTexture) {
                    this.encoderTexture = surfaceTexture;
                    this.encoderHeight = height;
                    this.encoderWidth = width;
                }
                this.previewSurface = null;
                this.previewTexture = null;
                // Always rebuilds, so the new session holds only the encoder surface.
                createSession();
                return;
            case REMOVE_ENCODER_AND_REMOVE_SELF_PREVIEW:
                this.previewTexture = null;
                this.previewSurface = null;
                this.encoderTexture = null;
                if (this.repeating) {
                    abortCaptures();
                }
                if (pendingRequests.size() > 0) {
                    processNextRequest();
                    return;
                } else {
                    this.requestPending = false;
                    return;
                }
            case CLOSE_CAMERA:
                AppLogger.getInstance().getClass();
                // Cleared before closing so reportError and the session callbacks stop reaching
                // the listener. Requests queued behind CLOSE_CAMERA are discarded with the queue.
                this.listener = null;
                try {
                    CameraDevice cameraDevice = this.device;
                    if (cameraDevice != null) {
                        cameraDevice.close();
                        this.device = null;
                    }
                } catch (IllegalStateException e) {
                    AppLogger errorLogger = AppLogger.getInstance();
                    e.getMessage();
                    errorLogger.getClass();
                }
                this.previewTexture = null;
                this.previewSurface = null;
                this.encoderTexture = null;
                this.surfaces.clear();
                pendingRequests.clear();
                this.requestPending = false;
                return;
            default:
                AppLogger.getInstance().getClass();
                return;
        }
    }

    /**
     * Queues an action with no texture and zero size. The remove, stop and close branches of
     * processNextRequest read neither.
     */
    public final void requestAction(CameraAction action) {
        queueAction(action, null, 0, 0);
    }

    /**
     * Fixes auto-exposure at exactly 30 fps. Mode 0 makes the device callback act on this
     * controller.
     */
    public CameraController() {
        Integer num = 30;
        this.fpsRange = Range.create(num, num);
        this.captureCallback = new CaptureCallbackLogger();
        this.deviceCallback = new CameraDeviceCallback(this, 0);
        this.sessionCallback = new CameraSessionCallback(this);
        this.previewActive = false;
        this.encoderActive = false;
    }

    /**
     * Opening is asynchronous: on success, onOpened stores the device and calls createSession. A
     * missing CAMERA permission ends the chain with no error report and leaves the queue as it is.
     * An empty camera list or a failed open goes through reportError.
     */
    public final void openCamera() {
        AppLogger.getInstance().getClass();
        CameraManager manager = (CameraManager) app.getSystemService("camera");
        try {
            String[] cameraIds = manager.getCameraIdList();
            if (cameraIds == null || cameraIds.length <= 0) {
                AppLogger.getInstance().getClass();
                reportError("Camera is having some technical problem");
                return;
            }
            if (ContextCompat.checkSelfPermission(app, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                AppLogger.getInstance().getClass();
                this.requestPending = false;
                return;
            }
            // Same choice as isLegacyHardwareLevel: index 1 unless preferSecondCamera is set or
            // only one camera exists.
            if (!preferSecondCamera && cameraIds.length > 1) {
                manager.openCamera(cameraIds[1], this.deviceCallback, (Handler) null);
                return;
            }
            manager.openCamera(cameraIds[0], this.deviceCallback, (Handler) null);
        } catch (IllegalArgumentException e) {
            AppLogger logger = AppLogger.getInstance();
            e.getMessage();
            logger.getClass();
            reportError("No Camera detected. Please check the Camera");
        } catch (CameraAccessException e) {
            AppLogger logger = AppLogger.getInstance();
            e.getReason();
            logger.getClass();
            reportError("Camera is having some technical problem");
        }
    }

    /**
     * Without a device, this opens the camera and returns; onOpened calls back in. The encoder
     * comes first and sets the size for both textures. Example: with encoderWidth 640,
     * encoderHeight 480 and a preview texture, both get 640x480 buffers and two surfaces are
     * added. With no encoder and no preview of either kind, the chain ends with no session.
     */
    public final void createSession() {
        AppLogger logger = AppLogger.getInstance();
        Objects.toString(this.device);
        Objects.toString(this.session);
        logger.getClass();
        if (this.device == null) {
            openCamera();
            return;
        }
        this.surfaces.clear();
        if (this.encoderTexture != null) {
            AppLogger.getInstance().getClass();
            this.encoderTexture.setDefaultBufferSize(this.encoderWidth, this.encoderHeight);
            this.surfaces.add(new Surface(this.encoderTexture));
            if (this.previewTexture != null) {
                AppLogger.getInstance().getClass();
                this.previewTexture.setDefaultBufferSize(this.encoderWidth, this.encoderHeight);
                this.surfaces.add(new Surface(this.previewTexture));
            } else if (this.previewSurface != null) {
                AppLogger.getInstance().getClass();
                this.surfaces.add(this.previewSurface);
            }
        } else if (this.previewTexture != null) {
            AppLogger.getInstance().getClass();
            this.surfaces.add(new Surface(this.previewTexture));
        } else {
            if (this.previewSurface == null) {
                this.requestPending = false;
                AppLogger.getInstance().getClass();
                return;
            }
            AppLogger.getInstance().getClass();
            this.surfaces.add(this.previewSurface);
        }
        try {
            // Template 1 is TEMPLATE_PREVIEW. The modes are continuous-video autofocus, auto
            // exposure with auto flash, auto white balance, and automatic 3A control.
            this.requestBuilder = this.device.createCaptureRequest(1);
            this.requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 3);
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_MODE, 2);
            this.requestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
            this.requestBuilder.set(CaptureRequest.CONTROL_MODE, 1);
            this.requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, this.fpsRange);
            for (Surface surface : this.surfaces) {
                this.requestBuilder.addTarget(surface);
            }
        } catch (CameraAccessException e) {
            AppLogger errorLogger = AppLogger.getInstance();
            e.getReason();
            errorLogger.getClass();
        }
        try {
            // Session callbacks run on the main looper, where onConfigured installs the session
            // and continues the chain.
            this.device.createCaptureSession(this.surfaces, this.sessionCallback, new Handler(Looper.getMainLooper()));
        } catch (CameraAccessException e) {
            AppLogger errorLogger = AppLogger.getInstance();
            e.getReason();
            errorLogger.getClass();
            reportError("Camera is having some technical problem");
        } catch (IllegalArgumentException e) {
            AppLogger errorLogger = AppLogger.getInstance();
            e.getMessage();
            errorLogger.getClass();
            reportError("Camera is having some technical problem");
        } catch (IllegalStateException e) {
            AppLogger errorLogger = AppLogger.getInstance();
            e.getMessage();
            errorLogger.getClass();
            reportError("Camera is having some technical problem");
        }
    }

    /**
     * With an open session, this reissues the repeating request and continues the chain even if
     * that call fails, since failures are only logged. Without a session, it falls back to
     * createSession.
     */
    public final void startPreview() {
        AppLogger.getInstance().getClass();
        CameraCaptureSession captureSession = this.session;
        if (captureSession != null) {
            this.repeating = true;
            try {
                captureSession.setRepeatingRequest(this.requestBuilder.build(), this.captureCallback, (Handler) null);
            } catch (CameraAccessException e) {
                AppLogger logger = AppLogger.getInstance();
                e.getReason();
                logger.getClass();
            } catch (IllegalStateException e) {
                AppLogger logger = AppLogger.getInstance();
                e.getMessage();
                logger.getClass();
            }
            if (pendingRequests.size() > 0) {
                processNextRequest();
            } else {
                this.requestPending = false;
            }
        } else {
            createSession();
        }
    }

    public final void abortCaptures() {
        // Cleared before the abort so the flag is false even when abortCaptures throws. The
        // session itself stays open.
        this.repeating = false;
        AppLogger.getInstance().getClass();
        CameraCaptureSession captureSession = this.session;
        if (captureSession != null) {
            try {
                captureSession.abortCaptures();
            } catch (CameraAccessException e) {
                AppLogger logger = AppLogger.getInstance();
                e.getReason();
                logger.getClass();
            } catch (IllegalStateException e) {
                AppLogger logger = AppLogger.getInstance();
                e.getMessage();
                logger.getClass();
            }
        }
    }
}
