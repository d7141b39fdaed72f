/*
 * Runnable that performs one of three actions on a PreviewRenderer, chosen by the action number.
 * Action 0 shows a blank frame, rebinds the window surface at the renderer's current size and
 * unpauses. Action 1 stops the current thread's looper. Any other value hands the surface texture
 * to callbackPoster. RenderThread posts action 2 once its setup is complete.
 */
package app.preview;

import android.opengl.GLES20;
import android.os.Looper;

import app.analytics.AppLogger;

public final class EncoderTask implements Runnable {
    public final int action;
    public final PreviewRenderer renderer;

    public EncoderTask(PreviewRenderer previewRenderer, int i) {
        this.action = i;
        this.renderer = previewRenderer;
    }

    @Override
    public final void run() {
        int i = this.action;
        PreviewRenderer previewRenderer = this.renderer;
        switch (i) {
            case 0:
                try {
                    EglCore eglCore = previewRenderer.eglCore;
                    SurfaceRenderer surfaceRenderer = previewRenderer.glRenderer;
                    // The context must be current before any GL call. The clear and swap then show
                    // one opaque dark-gray frame before the surface is reattached.
                    eglCore.makeCurrent();
                    surfaceRenderer.getClass();
                    GLES20.glClearColor(0.12941177f, 0.13725491f, 0.13333334f, 1.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                    eglCore.swapBuffers();
                    // Only a valid surface is bound. Otherwise the renderer keeps its old width
                    // and height.
                    if (previewRenderer.surface.isValid()) {
                        eglCore.setWindowSurface(previewRenderer.surface);
                        int width = previewRenderer.width;
                        int height = previewRenderer.height;
                        surfaceRenderer.width = width;
                        surfaceRenderer.height = height;
                    } else {
                        AppLogger.getInstance().getClass();
                    }
                } catch (Exception e) {
                    kotlin.collections.a_2.t(e);
                }
                // This runs after the catch, so paused is cleared even when setup threw or the
                // surface was invalid.
                previewRenderer.paused = false;
                return;
            case 1:
                // Quits the looper of whichever thread runs this task. To end RenderThread it must
                // run there, which lets Looper.loop return so that EGL gets released.
                Looper myLooper = Looper.myLooper();
                if (myLooper != null) {
                    myLooper.quit();
                    return;
                }
                return;
            default:
                previewRenderer.callbackPoster.dispatch(previewRenderer.surfaceTexture);
                return;
        }
    }
}
