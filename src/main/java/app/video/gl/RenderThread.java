/*
 * A looper thread that serves either a VideoDecoder or a PreviewRenderer, chosen by constructor.
 * run prepares a looper and handler, then sets up EGL on the owner's surface and routes its
 * SurfaceTexture callbacks to this handler. It then releases the ready semaphore and loops. When
 * the loop ends, it frees that role's GL objects and EGL. getHandler blocks other threads until
 * setup is done, so tasks posted through it run after the context exists.
 */
package app.video.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;

import app.preview.EglCore;
import app.preview.GlUtil;

import java.util.concurrent.Semaphore;

public final class RenderThread extends Thread
{
    public final SurfaceTexture.OnFrameAvailableListener owner;
    /**
     * Created with zero permits and released once by run, so it acts as a one-time latch.
     */
    public final Semaphore ready;
    public final int mode;
    public Handler handler;
    public RenderThread(VideoDecoder e) {
        mode=0;
        ready=new Semaphore(0);
        owner=e;
        setName("GLVideoDecoderT");
        setPriority(MAX_PRIORITY);
    }
    public RenderThread(PreviewRenderer p) {
        mode=1;
        ready=new Semaphore(0);
        owner=p;
        setName("GLSelfPreviewT");
    }
    /**
     * Acquiring and then releasing at once returns the permit. The first callers block until run
     * releases; after that the count stays at 1 and every caller passes.
     */
    public Handler getHandler() {
        switch (mode) {
            case 0: {
                ready.acquireUninterruptibly();
                ready.release();
                return handler;
            }
            default: {
                ready.acquireUninterruptibly();
                ready.release();
                return handler;
            }
        }
    }
    @Override
    public void run() {
        switch (mode) {
            case 0: {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                handler = new Handler();
                VideoDecoder e = (VideoDecoder) owner;
                EglCore egl = e.egl;
                try {
                    // A setup failure is logged, and the thread still releases ready and loops, so
                    // getHandler callers do not hang.
                    egl.init(e.surface);
                    VideoDecoder.renderer.setSize(e.width, e.height);
                    egl.makeCurrent();
                    GlFrameRenderer.init();
                    egl.swapBuffers();
                    // The static texture is normally made by getInstance. It is created here only
                    // if it is still null, and it is then shared by later decoder threads.
                    if (VideoDecoder.surfaceTexture == null) {
                        VideoDecoder.textureIds = new int[1];
                        GLES20.glGenTextures(VideoDecoder.textureIds.length, VideoDecoder.textureIds, 0);
                        GlUtil.checkGlError("Texture bind");
                        VideoDecoder.surfaceTexture = new SurfaceTexture(VideoDecoder.textureIds[0]);
                    }
                    // decoderThread's handler is this thread's handler, so decoded frames are
                    // drawn on this GL thread.
                    VideoDecoder.surfaceTexture.setOnFrameAvailableListener(e, e.decoderThread.handler);
                    e.ready = true;
                } catch (Exception ex) {
                    kotlin.collections.a_2.t(ex);
                }
                if (e.handler != null) {
                    e.handler.post(new LayoutRenderTask(e,3));
                }
                // Released only after the listener is attached and ready is set.
                ready.release();
                Looper.loop();
                // delete the renderer's shaders and program
                GlFrameRenderer renderer = VideoDecoder.renderer;
                try {
                    int program = renderer.program;
                    if (program != 0) {
                        // Both arrays start zeroed, so a program with fewer than two attached
                        // shaders leaves 0 in the unused slot and that delete is skipped.
                        int[] count = new int[2];
                        int[] shaders = new int[2];
                        GLES20.glGetAttachedShaders(program, 2, count, 0, shaders, 0);
                        int vertexShader = shaders[0];
                        if (vertexShader != 0) {
                            GLES20.glDeleteShader(vertexShader);
                        }
                        int fragmentShader = shaders[1];
                        if (fragmentShader != 0) {
                            GLES20.glDeleteShader(fragmentShader);
                        }
                        GLES20.glDeleteProgram(renderer.program);
                    }
                } catch (Exception ex) {
                    kotlin.collections.a_2.t(ex);
                }
                // EGL is released last, after the GL objects that need its context have been
                // deleted.
                e.egl.release();
            }break;
            default: {
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                handler = new Handler();
                PreviewRenderer p = (PreviewRenderer) owner;
                CameraPreviewListener l = p.pipeline;
                EglCore egl = p.egl;
                try {
                    egl.init(p.surface);
                    l.setViewSize(p.viewWidth, p.viewHeight);
                    // The listener uses this thread's handler, so preview frames are drawn on the
                    // thread that owns the EGL context.
                    p.surfaceTexture.setOnFrameAvailableListener(p, p.renderThread.handler);
                } catch (Exception ex) {
                    kotlin.collections.a_2.t(ex);
                }
                ready.release();
                Looper.loop();
                // Runs after the looper quits. The pipeline is freed before the EGL context it
                // draws with.
                l.release();
                egl.release();
            }break;
        }
    }
}
