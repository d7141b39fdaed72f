/*
 * Runs the encoder's GL work on its own looper thread. run makes the SurfaceTexture from the input
 * surface, chooses the draw interval, and posts EncoderTask mode 1 to start the codec. It then
 * registers this thread for Choreographer callbacks, signals ready and loops. On each vsync,
 * doFrame reads the VideoEncoder's shared counters and, when due, draws the latest frame with its
 * timestamp. After the loop ends, the callback is removed and the pipeline and EGL are released.
 */
package app.video.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import app.preview.EglCore;

import java.util.concurrent.Semaphore;

public final class EncoderThread extends Thread implements Choreographer.FrameCallback
{
    public final VideoEncoder owner;
    /**
     * Starts with no permits, so a thread that acquires it blocks until run has finished setup and
     * released it.
     */
    public final Semaphore ready=new Semaphore(0);
    public Handler handler;
    public EncoderThread(VideoEncoder e) {
        owner=e;
        setName("GLVideoEncoderT");
        setPriority(MAX_PRIORITY);
    }
    @Override
    public void doFrame(long frameTimeNanos) {
        if(!owner.paused) {
            int counter;
            // draw only on every frameInterval-th vsync, once more than one frame has arrived
            if((counter=owner.frameCounter)%owner.frameInterval==0&&owner.frameCount>1L) {
                owner.frameCounter=1;
                EglCore egl = owner.egl;
                // A failed makeCurrent returns before the callback is reposted, so no further
                // doFrame is scheduled.
                if(!egl.makeCurrent()) {
                    return;
                }
                SurfaceTexture st = owner.surfaceTexture;
                CameraPreviewListener encoder=owner.encoder;
                encoder.onDrawFrame(st);
                // The second render happens only when encoding is enabled. The first draw always
                // runs.
                if (owner.encodeEnabled) {
                    egl.setContext(owner.context);
                    encoder.renderFrame(owner.surfaceTexture);
                }
                // The camera frame's timestamp in nanoseconds is set as the presentation time for
                // the coming swap, so encoded frames keep camera timing.
                long timestamp = owner.surfaceTexture.getTimestamp();
                switch (egl.mode) {
                    case 0: {
                        EGLExt.eglPresentationTimeANDROID((EGLDisplay) egl.eglDisplay, (EGLSurface) egl.eglSurface, timestamp);
                        break;
                    }
                    default: {
                        EGLExt.eglPresentationTimeANDROID((EGLDisplay) egl.eglDisplay, (EGLSurface) egl.eglSurface, timestamp);
                        break;
                    }
                }
                egl.swapBuffers();
            }else {
                owner.frameCounter=counter+1;
            }
            // Reposting on every vsync keeps the chain going. When paused is set, no repost
            // happens and the chain stops.
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
    @Override
    public void run() {
        // A Looper must exist on this thread before new Handler() and before
        // Choreographer.getInstance, which binds to the calling thread's looper.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        handler=new Handler();
        VideoEncoder e=owner;
        e.surfaceTexture = e.egl.createSurfaceTexture(e.inputSurface);
        CameraPreviewListener encoder=e.encoder;
        encoder.setSize(e.width, e.height);
        // Frame-available callbacks go through this thread's handler, so onFrameAvailable's
        // updateTexImage runs on the GL thread.
        e.surfaceTexture.setOnFrameAvailableListener(e, e.encoderThread.handler);
        // 720p draws on every 2nd vsync, other sizes on every 4th
        if(e.width==1280&&e.height==720) {
            e.frameInterval=2;
            e.frameCounter=1;
        }else {
            e.frameInterval=4;
            e.frameCounter=1;
        }
        e.frameCount=0;
        e.handler.post(new EncoderTask(e,1));
        Choreographer.getInstance().postFrameCallback(e.encoderThread);
        e.paused=false;
        // Released last, so a waiter sees the handler, texture and counters already set.
        ready.release();
        Looper.loop();
        // Reached only after the looper quits. Teardown then runs on the same thread that owned
        // the EGL context.
        Choreographer.getInstance().removeFrameCallback(this);
        encoder.release();
        e.egl.release();
    }
}
