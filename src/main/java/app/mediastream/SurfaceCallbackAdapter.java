package app.mediastream;

import android.view.KeyEvent;
import android.view.SurfaceHolder;

import app.analytics.AppLogger;
import app.preview.PreviewHost;
import app.preview.RenderTask;
import app.preview.PreviewThread;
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
                    PreviewThread thread = new PreviewThread(pipe);
                    pipe.renderThread = thread;
                    thread.start();
                } else {
                    PreviewThread thread = pipe.renderThread;
                    // Wait until the render thread is ready before posting to it
                    Semaphore readyLock = thread.ready;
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
                if (activity.getPreviewRenderer() == null) {
                    CameraPreviewListener listener = new CameraPreviewListener(activity, 1);
                    activity.setPreviewRenderer(new PreviewRenderer(listener));
                }
                boolean flipX = activity.getMAudioVideoType() != 1;
                activity.getPreviewRenderer().start2(holder.getSurface(), width, height, flipX);
                break;
            }
            // No other kind is made: the QR scanner's camera preview (zxing-android-embedded) keeps
            // its own surface callback, which this class once also held.
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        switch (kind) {
            case 0:
                break;
            case 1: {
                PreviewRenderer controller = ((InComingCallActivity) target).getPreviewRenderer();
                if (controller != null) {
                    controller.running = false;
                }
                break;
            }
        }
    }
}
