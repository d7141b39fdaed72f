/*
 * Runs one of three GL jobs, chosen by mode, on a decoder or preview render thread. Mode 0 binds
 * the decoder's window surface, sizes the shared renderer and marks the decoder ready. Mode 1 sets
 * the renderer's volume and, when enabled, redraws the last decoded frame. Any other mode moves a
 * PreviewRenderer to a new surface: it clears the old surface, rebinds to the new one if it is
 * valid, and may queue a preview draw.
 */
package app.video.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import app.analytics.AppLogger;

public final class FrameTask implements Runnable
{
    public final SurfaceTexture.OnFrameAvailableListener target;
    /**
     * Its meaning depends on mode. In mode 0 and the default mode it asks for a follow-up task; in
     * mode 1 it picks the volume and whether to redraw.
     */
    public final boolean enabled;
    public final int mode;
    public FrameTask(SurfaceTexture.OnFrameAvailableListener target,boolean enabled,int mode) {
        this.mode=mode;
        this.target=target;
        this.enabled=enabled;
    }
    @Override
    public void run() {
        switch (mode) {
            case 0: {
                VideoDecoder e = (VideoDecoder) target;
                e.egl.setWindowSurface(e.surface);
                GlFrameRenderer renderer = VideoDecoder.renderer;
                renderer.surfaceWidth = e.width;
                renderer.surfaceHeight = e.height;
                if (enabled) {
                    RenderThread t = e.decoderThread;
                    if (t != null) {
                        // getHandler blocks until the decoder thread has finished setup.
                        t.getHandler().post(new LayoutRenderTask(e,1));
                    }
                }
                // Set whether or not a follow-up task was posted.
                e.ready = true;
            }break;
            case 1: {
                // The volume is chosen before the enabled check: true gives 0.3 and false gives 1,
                // even when no redraw happens.
                VideoDecoder.renderer.volume = enabled ? 0.3f : 1f;
                if(enabled) {
                    VideoDecoder e =  (VideoDecoder) target;
                    // The redraw happens only when the decoder is both ready and enabled.
                    // Otherwise nothing is drawn.
                    if (e.ready && e.enabled) {
                        try {
                           e.egl.makeCurrent();
                           VideoDecoder.renderer.draw(VideoDecoder.surfaceTexture, e.rotation, e.orientation);
                           e.egl.swapBuffers();
                        } catch (Exception ex) {
                            kotlin.collections.a_2.t(ex);
                        }
                    }
                }
            }break;
            default: {
                PreviewRenderer e = (PreviewRenderer) target;
                try {
                    e.egl.makeCurrent();
                    // clear the old surface to the background color
                    GLES20.glClearColor(0.12941177F, 0.13725491F, 0.13333334F, 1.0F);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    e.egl.swapBuffers();
                    // For an invalid surface, the EGL surface is not rebound and the pipeline
                    // keeps its old view size.
                    if (e.surface.isValid()) {
                        e.egl.setWindowSurface(e.surface);
                        CameraPreviewListener l = e.pipeline;
                        l.viewWidth = e.viewWidth;
                        l.viewHeight = e.viewHeight;
                        if (enabled) {
                            PreviewRenderer p = (PreviewRenderer) target;
                            RenderThread t = p.renderThread;
                            if (t != null) {
                                // Posted to the same render thread, so the draw runs only after
                                // this task returns and the rebind is done.
                                t.getHandler().post(new EncoderTask(p,2));
                            }
                        }
                    } else {
                        AppLogger.getInstance();
                    }
                } catch (Exception ee) {
                    kotlin.collections.a_2.t(ee);
                }
                // Cleared on every path, including after an exception, so onFrameAvailable can
                // resume drawing.
                e.updatePending = false;
            }break;

        }
    }
}
