package app.video.gl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.view.Surface;

import app.preview.EglCore;
import app.preview.GlUtil;
import app.util2.CallbackDispatcher;
import app.call.CallController;
import com.galsavik.jse.util.mediaIntegration.model.CallData;

/**
 * Used as a singleton. renderer, surfaceTexture and textureIds are static and shared by whichever
 * instance is current.
 */
public final class VideoDecoder implements SurfaceTexture.OnFrameAvailableListener
{
    public static VideoDecoder instance =null;
    public static GlFrameRenderer renderer=null;
    public static SurfaceTexture surfaceTexture=null;
    public static int[] textureIds =null;
    /**
     * The presenter of the call screen that shows the remote video: it starts the decoder on the
     * texture once the decoder thread has made it. Cleared when the last call ends.
     */
    public static CallController listener = null;
    /** The video call whose picture is shown; cleared when the call goes back to audio. */
    public static CallData activeVideoCall = null;
    public final EglCore egl;
    public Surface surface;
    public CallbackDispatcher settings;
    public Handler handler;
    public RenderThread decoderThread;
    public int width,height;
    public float rotation;
    public int orientation;
    public boolean ready,enabled;
    public VideoDecoder() {
        egl=new EglCore(1);
        surface=null;
        rotation=0f;
        orientation=0;
        ready=false;
        enabled=false;
    }

    /**
     * Not synchronized. The first call generates a texture with whatever GL context is current on
     * the calling thread.
     */
    public static VideoDecoder getInstance() {
        if(instance ==null) {
            instance =new VideoDecoder();
            renderer=new GlFrameRenderer();
            textureIds=new int[1];
            GLES20.glGenTextures(textureIds.length, textureIds, 0);
            GlUtil.checkGlError("Texture bind");
            surfaceTexture=new SurfaceTexture(textureIds[0]);
        }
        return instance;
    }
    public void scheduleDraw(boolean check) {
        if(decoderThread==null) {
            return;
        }
        // The draw runs on the decoder thread, where its EGL context lives. It is skipped if that
        // thread does not exist yet.
        decoderThread.getHandler().post(new FrameTask(this,check,1));
    }
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (ready && enabled) {
            try {
                egl.makeCurrent();
                renderer.draw(surfaceTexture, rotation, orientation);
                egl.swapBuffers();
            } catch (Exception e) {
                kotlin.collections.a_2.t(e);
            }
        } else {
            // The frame still has to be consumed even when nothing is drawn, so that new frames
            // keep arriving.
            surfaceTexture.updateTexImage();
        }
    }
}
