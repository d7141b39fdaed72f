/*
 * Looper thread that owns GL setup for the preview. It prepares a handler, creates the surface
 * texture through EglCore, and fills SurfaceRenderer with a full-screen quad's buffers, program
 * and uniform/attribute locations. It then connects the frame callbacks, releases readySignal, and
 * loops. When the loop ends, EGL is released on this same thread. Other threads should wait on
 * readySignal before they use handler or surfaceTexture.
 */
package app.preview;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.OrientationEventListener;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.Semaphore;

import app.analytics.AppLogger;

public final class RenderThread extends Thread implements Choreographer.FrameCallback {
    /**
     * Null until run() has created it on this thread.
     */
    public Handler handler;
    public final PreviewRenderer owner;
    /**
     * Has zero permits until setup finishes. If setup throws, it is never released, so an
     * acquire() would wait forever.
     */
    public final Semaphore readySignal = new Semaphore(0);

    public RenderThread(PreviewRenderer previewRenderer) {
        super();
        this.owner = previewRenderer;
        setName("ENCODER_THREAD");
    }

    /**
     * Posted once from run() and never reposted, so this empty callback fires for a single frame.
     */
    @Override
    public final void doFrame(long j) {
    }

    @Override
    public final void run() {
        // Must come first, because both new Handler() and Choreographer.getInstance() need a
        // looper on the calling thread.
        Looper.prepare();
        this.handler = new Handler();
        PreviewRenderer previewRenderer = this.owner;
        previewRenderer.getClass();
        Surface surface = previewRenderer.surface;
        EglCore eglCore = previewRenderer.eglCore;
        int i;
        int i2;
        previewRenderer.surfaceTexture = eglCore.createSurfaceTexture(surface);
        i = previewRenderer.width;
        i2 = previewRenderer.height;

        SurfaceRenderer surfaceRenderer = previewRenderer.glRenderer;
        surfaceRenderer.width = i;
        surfaceRenderer.height = i2;
        final var context = surfaceRenderer.context;
        // Two triangles, (0,1,2) and (1,3,2), cover the four-vertex quad. Six shorts take 12
        // bytes.
        final var indices = new short[]{0, 1, 2, 1, 3, 2};
        final var iByteBuff = ByteBuffer.allocateDirect(indices.length * 2);
        // Native byte order is required because GL reads these direct buffers as raw memory.
        iByteBuff.order(ByteOrder.nativeOrder());
        surfaceRenderer.indexBuffer = iByteBuff.asShortBuffer();
        surfaceRenderer.indexBuffer.put(indices);
        ((Buffer) surfaceRenderer.indexBuffer).position(0);

        // Clip-space x,y pairs in the order top-left, top-right, bottom-left, bottom-right,
        // filling the view. createVertices with ratio 1 builds the same quad.
        final var vertices = new float[]{-1.0f, 1.0f, 1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f};
        final var vByteBuff = ByteBuffer.allocateDirect(vertices.length * 4);
        vByteBuff.order(ByteOrder.nativeOrder());
        surfaceRenderer.vertexBuffer = vByteBuff.asFloatBuffer();
        surfaceRenderer.vertexBuffer.put(vertices);
        ((Buffer) surfaceRenderer.vertexBuffer).position(0);

        // Paired by index with the vertices: the top vertices get v=1 and the bottom ones v=0.
        final var textureCoords = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        final var tByteBuff = ByteBuffer.allocateDirect(textureCoords.length * 4);
        tByteBuff.order(ByteOrder.nativeOrder());
        surfaceRenderer.texCoordBuffer = tByteBuff.asFloatBuffer();
        surfaceRenderer.texCoordBuffer.put(textureCoords);
        ((Buffer) surfaceRenderer.texCoordBuffer).position(0);

        surfaceRenderer.program = GlUtil.createProgram(context, "frag.glsl");
        // Throwing here ends the thread before readySignal is released.
        if (surfaceRenderer.program == 0) throw new IllegalStateException("Failed to create program");
        GLES20.glUseProgram(surfaceRenderer.program);
        // A name that is not active in the shader yields location -1, which checkGlError does not
        // detect.
        surfaceRenderer.camTexMatrixLoc = GLES20.glGetUniformLocation(surfaceRenderer.program, "camTexMatrix");
        surfaceRenderer.camTexLoc = GLES20.glGetUniformLocation(surfaceRenderer.program, "camTex");
        surfaceRenderer.mvpMatrixLoc = GLES20.glGetUniformLocation(surfaceRenderer.program, "mvpMatrix");
        surfaceRenderer.positionLoc = GLES20.glGetAttribLocation(surfaceRenderer.program, "position");
        surfaceRenderer.texturePositionLoc = GLES20.glGetAttribLocation(surfaceRenderer.program, "texturePosition");
        GlUtil.checkGlError("getLocations");

        // Frame-available callbacks are delivered through the renderThread's handler.
        previewRenderer.surfaceTexture.setOnFrameAvailableListener(previewRenderer, previewRenderer.renderThread.handler);
        // The surface texture is handed out (EncoderTask action 2) only after the program and
        // buffers are ready.
        previewRenderer.handler.post(new EncoderTask(previewRenderer, 2));
        Choreographer.getInstance().postFrameCallback(previewRenderer.renderThread);
        AppLogger.getInstance().getClass();
        OrientationEventListener orientationEventListener = previewRenderer.orientationListener;
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
        // Released last, so waiting threads see handler, surfaceTexture and the program already
        // set.
        this.readySignal.release();
        // Blocks until the looper quits, for example through EncoderTask action 1. EGL is released
        // only after that.
        Looper.loop();
        surfaceRenderer.getClass();
        eglCore.release();
    }
}
