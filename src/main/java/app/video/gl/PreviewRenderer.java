/*
 * Draws the camera self preview onto a window Surface on its own RenderThread. The camera writes
 * frames into a SurfaceTexture backed by a generated GL texture. onFrameAvailable either draws
 * each frame through the CameraPreviewListener pipeline or only latches it. The first start2 call
 * starts the render thread, and later calls post a FrameTask that moves to the new surface.
 * release posts a task to the thread, waits for it to end and frees the texture.
 */
package app.video.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import app.analytics.AppLogger;
import app.preview.EglCore;
import app.preview.GlUtil;
import app.ui.TaskRunnable;

public final class PreviewRenderer implements SurfaceTexture.OnFrameAvailableListener
{
    public final CameraPreviewListener pipeline;
    public final EglCore egl;
    public SurfaceTexture surfaceTexture=null;
    public Surface surface;
    public RenderThread renderThread;
    public int[] textureIds;
    public boolean initialized;
    public boolean running;
    /**
     * Set by start2 while a surface switch is queued and cleared by FrameTask. While it is set,
     * frames are latched but not drawn.
     */
    public boolean updatePending;
    public int viewWidth,viewHeight;
    public PreviewRenderer(CameraPreviewListener pipeline) {
        egl=new EglCore(1);
        initialized=false;
        running=false;
        this.pipeline=pipeline;
        createTexture();
    }
    public void createTexture() {
        textureIds = new int[1];
        GLES20.glGenTextures(textureIds.length, textureIds, 0);
        GlUtil.checkGlError("Texture bind");
        // The SurfaceTexture wraps the texture id just generated. Its frames are sampled from that
        // id.
        surfaceTexture=new SurfaceTexture(textureIds[0]);
    }
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // A frame is drawn only when all four conditions hold. Otherwise updateTexImage latches
        // the frame and drops it without drawing.
        if (renderThread != null&&!updatePending&&initialized&&running) {
            try {
                egl.makeCurrent();
                pipeline.onDrawFrame(surfaceTexture);
                egl.swapBuffers();
            } catch (Exception e) {
                kotlin.collections.a_2.t(e);
            }
            return;
        }
        surfaceTexture.updateTexImage();
    }
    public void release() {
        if(renderThread!=null) {
            renderThread.handler.post(new TaskRunnable(5));
            try {
                // join returns once the render thread's run has ended. An interrupt is logged and
                // teardown continues.
                renderThread.join();
            } catch (InterruptedException e) {
                AppLogger.getInstance();
            }
            // The listener is cleared before the references are dropped, so no callback arrives
            // for a texture that is being freed.
            surfaceTexture.setOnFrameAvailableListener(null);
            renderThread=null;
            if(textureIds!=null) {
                GLES20.glDeleteTextures(1, textureIds, 0);
            }
            textureIds=null;
            surfaceTexture=null;
            running=false;
        }
    }
    public void start2(Surface surface,int width,int height,boolean check) {
        AppLogger.getInstance();
        this.surface=surface;
        running=true;
        viewWidth=width;
        viewHeight=height;
        // release nulls surfaceTexture, so a start after release makes a new texture.
        if(surfaceTexture==null) {
            createTexture();
        }
        if(renderThread==null) {
            renderThread=new RenderThread(this);
            renderThread.start();
        }else {
            // Set before the post, so frames that arrive before the switch are not drawn to the
            // old surface.
            updatePending=true;
            renderThread.getHandler().post(new FrameTask(this,check,2));
        }
    }
}
