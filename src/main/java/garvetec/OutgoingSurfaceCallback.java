/*
 * Handles surface changes for the outgoing call screen, for the local camera preview (type 0) or
 * remote video (any other type). The preview path creates its renderer on first use, positions the
 * preview and starts rendering into the surface; the remote path points the shared VideoDecoder at
 * the surface and starts or reuses its thread. Destroying a surface stops the matching consumer.
 */
package garvetec;

import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.analytics.AppLogger;
import app.analytics.CallEvent;
import app.audio.codec.CallTrigger;
import app.video.gl.CameraPreviewListener;
import app.video.gl.FrameTask;
import app.video.gl.PreviewRenderer;
import app.video.gl.RenderThread;
import app.video.gl.VideoDecoder;

import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;
import com.galsavik.jse.util.mediaIntegration.model.CallData;

public final class OutgoingSurfaceCallback implements SurfaceHolder.Callback {
    private final OutgoingCallingActivity activity;
    private final int type;

    public OutgoingSurfaceCallback(final OutgoingCallingActivity activity, final int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override public void surfaceChanged(final SurfaceHolder holder, final int format, int width, int height) {
        switch (type) {
            case 0: previewSurfaceChanged(holder, width, height); break;
            default: remoteVideoSurfaceChanged(holder, width, height); break;
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        switch (type) {
            // Only stops the renderer's loop; unlike OutgoingCallCleanup it does not release the
            // renderer or clear the field.
            case 0: { final PreviewRenderer pr = activity.previewRenderer; if (pr != null) { pr.running = false; } break; }
            // Only the enabled flag is cleared; the decoder thread and the stored surface and size
            // stay set.
            default: { final boolean visible = OutgoingCallingActivity.isActivityVisible; VideoDecoder.getInstance().enabled = false; break; }
        }
    }

    /**
     * All setup happens in surfaceChanged, which SurfaceHolder calls at least once after a surface
     * is created.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder surfaceHolder) {
    }

    /* Remote video SurfaceHolder.Callback */
    private void remoteVideoSurfaceChanged(final SurfaceHolder holder, final int width, final int height) {
        boolean videoCall = false;
        final OutgoingCallingActivity activity = this.activity;
        AppLogger.getInstance();
        final CallData activeCall = activity.getActiveCall();
        // The flag ends up true unless there is an active call whose audio/video type is 1; it is
        // passed to the frame task below.
        if (activeCall == null || activeCall.getAudioVideoType() != 1) videoCall = true;
        final VideoDecoder instance = VideoDecoder.getInstance();
        final Surface surface = holder.getSurface();
        AppLogger.getInstance();
        instance.surface = surface;
        instance.width = width;
        instance.height = height;
        instance.enabled = true;
        // The first change starts a new decoder thread; later changes reuse it, clear ready and
        // post a FrameTask carrying the flag to its handler.
        if (instance.decoderThread == null) {
            instance.decoderThread = new RenderThread(instance);
            instance.decoderThread.start();
        } else {
            instance.ready = false;
            instance.decoderThread.getHandler().post(new FrameTask(instance, videoCall, 0));
        }
        if (activity.getActiveCall() != null) activity.sendVideoSize(activity.getActiveCall().getVideoWidth(), activity.getActiveCall().getVideoHeight());
        if (Build.VERSION.SDK_INT < 30) {
            activity.restoreLayoutAfterPip();
        }
    }

    /* Preview SurfaceHolder.Callback */
    private void previewSurfaceChanged(final SurfaceHolder holder, final int width, final int height) {
        boolean videoCall = false;
        final OutgoingCallingActivity activity = this.activity;
        AppLogger.getInstance();
        // Created on the first preview surface change and reused until something clears the field.
        if (activity.previewRenderer == null) {
            final OutgoingCallingActivity outgoingCallingActivity = activity;
            final CameraPreviewListener listener = new CameraPreviewListener(outgoingCallingActivity, 1);
            activity.previewRenderer = new PreviewRenderer(listener);
        }
        final CallData ac = activity.getActiveCall();
        if (ac == null || ac.getAudioVideoType() != 1) videoCall = true;
        // In picture-in-picture mode the stored surface size is left unchanged and the preview is
        // snapped to an edge; a scale ratio of exactly 1 turns both ratios into 3.33.
        if (activity.pipActive) {
            float scaleW = activity.previewWidth / activity.videoWidth;
            float scaleH = activity.previewHeight / activity.videoHeight;
            if (scaleW == 1.0f || scaleH == 1.0f) { scaleW = 3.33f; scaleH = 3.33f; }
            if (width > activity.surfaceWidth / scaleW && height > activity.surfaceHeight / scaleH) { activity.snapPreviewToEdge(); } else { activity.snapPreviewToEdge(); }
        } else {
            activity.surfaceWidth = width; activity.surfaceHeight = height;
            if (!activity.previewDragged) {
                // Unless the preview was dragged, it is pinned to the right or bottom edge when
                // the stored offset is positive, else to the left or top; a 1080-wide container
                // and 360-wide surface give setX(720).
                if (activity.previewOffsetX > 0.0f) { activity.previewView.setX(activity.previewContainer.getWidth() - activity.surfaceWidth); } else { activity.previewView.setX(0.0f); }
                if (activity.previewOffsetY > 0.0f) { activity.previewView.setY(activity.previewContainer.getHeight() - activity.surfaceHeight); } else { activity.previewView.setY(0.0f); }
            }
            // Skipped without an active call. The layout is left alone while the call is still in
            // TRIGGER or RINGING.
            if (ac != null && ac.getState() != CallTrigger.TRIGGER && ac.getState() != CallTrigger.RINGING) activity.setPreviewLayout(activity.lastCallEvent != CallEvent.ModifycallRequest);
        }
        // Runs in both modes, handing the renderer the new surface, its size and the call flag.
        activity.previewRenderer.start2(holder.getSurface(), width, height, videoCall);
        if (Build.VERSION.SDK_INT < 30) activity.restoreLayoutAfterPip();
    }
}
