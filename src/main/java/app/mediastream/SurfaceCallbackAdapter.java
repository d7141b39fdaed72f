package app.mediastream;

import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import app.analytics.AppLogger;
import app.camera.ServiceHelper;
import app.camera.Size;
import app.preview.PreviewHost;
import app.preview.RenderTask;
import app.preview.RenderThread2;
import app.video.gl.CameraPreviewListener;
import app.video.gl.PreviewRenderer;

import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair;
import com.galsavik.jse.ui.view.calling.InComingCallActivity;

import java.util.concurrent.Semaphore;

public final class SurfaceCallbackAdapter implements SurfaceHolder.Callback {
    public final KeyEvent.Callback target;
    public final int kind;

    public SurfaceCallbackAdapter(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        switch (kind) {
            case 0: {
                AppLogger.getInstance().getClass();
                break;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        switch (kind) {
            case 0: {
                Camera2ActivitySTBPair stb = (Camera2ActivitySTBPair) target;
                PreviewHost pipe = stb.videoStreamer;
                pipe.surface = holder.getSurface();
                pipe.running = true;
                if (pipe.renderThread == null) {
                    RenderThread2 thread = new RenderThread2(pipe);
                    pipe.renderThread = thread;
                    thread.start();
                } else {
                    RenderThread2 thread = pipe.renderThread;
                    // Wait until the render thread is ready before posting to it
                    Semaphore readyLock = thread.readyLock;
                    readyLock.acquireUninterruptibly();
                    readyLock.release();
                    RenderTask task = new RenderTask(pipe, 0);
                    thread.handler.post(task);
                }
                pipe.width = width;
                pipe.height = height;
                AppLogger.getInstance().getClass();
                break;
            }
            case 1: {
                AppLogger.getInstance().getClass();
                InComingCallActivity activity = (InComingCallActivity) target;
                if (activity.cameraController == null) {
                    CameraPreviewListener listener = new CameraPreviewListener(activity, 1);
                    activity.cameraController = new PreviewRenderer(listener);
                }
                boolean flipX = activity.audioVideoType != 1;
                activity.cameraController.start2(holder.getSurface(), width, height, flipX);
                break;
            }
            default: {
                if (holder == null) {
                    int defaultValue = ServiceHelper.defaultValue;
                    Log.e("i", "*** WARNING *** surfaceChanged() gave us a null surface!");
                } else {
                    ServiceHelper manager = (ServiceHelper) target;
                    manager.surfaceSize = new Size(width, height);
                    manager.applySurfaceSize();
                }
                break;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        switch (kind) {
            case 0:
                break;
            case 1: {
                PreviewRenderer controller = ((InComingCallActivity) target).cameraController;
                if (controller != null) {
                    controller.running = false;
                }
                break;
            }

            default: {
                ((ServiceHelper) target).surfaceSize = null;
                break;
            }
        }
    }
}
