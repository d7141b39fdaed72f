/*
 * Holds the state that EncoderThread and EncoderTask share for the GL video encoder.
 * onFrameAvailable latches and counts each camera frame. The thread's vsync callback reads
 * frameCount, frameCounter, frameInterval and paused to decide when to draw.
 */
package app.video.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;

import app.ads3.MultiRoleHolder;
import app.preview.EglCore;

import com.galsavik.jse.App;

public final class VideoEncoder implements SurfaceTexture.OnFrameAvailableListener
{
    public final Context context;
    public final CameraPreviewListener encoder;
    public final EglCore egl;
    public EncoderThread encoderThread;
    public SurfaceTexture surfaceTexture;
    public Surface inputSurface;
    public MultiRoleHolder holder;
    public Handler handler;
    public int width = 0,height=0;
    public boolean encodeEnabled;
    /**
     * frameCounter counts vsyncs since the last draw. A draw happens when it is a multiple of
     * frameInterval, and then it resets to 1.
     */
    public int frameCounter;
    public int frameInterval;
    /**
     * Incremented per camera frame and reset to 0 when the encoder thread starts. Drawing waits
     * until it exceeds 1.
     */
    public long frameCount;
    public boolean paused;
    public VideoEncoder(CameraPreviewListener encoder,App context) {
        egl=new EglCore(1);
        encodeEnabled=false;
        frameCounter=1;
        frameInterval=2;
        frameCount=0;
        paused=false;
        this.encoder=encoder;
        this.context=context;
    }
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // The frame is only latched here. The draw happens later, in the thread's vsync callback.
        surfaceTexture.updateTexImage();
        frameCount++;
    }
}
