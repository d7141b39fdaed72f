package app.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

/**
 * One EGL display, context and window surface for the thread that draws the camera preview, the
 * encoder input or the remote video. mode is the flag set: 1 asks for a config that a video
 * encoder's input surface can take (EGL_RECORDABLE_ANDROID).
 */
public final class EglCore {
    public final int mode;
    public Object eglDisplay = EGL14.EGL_NO_DISPLAY;
    public Object eglSurface = EGL14.EGL_NO_SURFACE;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLConfig eglConfig;

    public EglCore(int mode) {
        this.mode = mode;
    }

    private void setUp() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            return;
        }
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attributes = (mode & 1) != 0
                ? new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE}
                : new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                        EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, configs.length, count, 0) || count[0] < 1) {
            throw new RuntimeException("no EGL config for mode " + mode);
        }
        eglConfig = configs[0];
        eglContext = EGL14.eglCreateContext(display, eglConfig, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
            throw new RuntimeException("eglCreateContext failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        eglDisplay = display;
    }

    /** Sets up EGL on the calling thread with surface as its window and makes it current. */
    public void init(Surface surface) {
        setUp();
        setWindowSurface(surface);
    }

    /**
     * Sets up EGL on the encoder's input surface and gives the camera texture that is drawn into
     * it: an external texture created in this context.
     */
    public SurfaceTexture createSurfaceTexture(Surface inputSurface) {
        init(inputSurface);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GlUtil.checkGlError("Texture bind");
        return new SurfaceTexture(textures[0]);
    }

    /** Replaces the window surface by one on surface and makes it current. */
    public void setWindowSurface(Surface surface) {
        setUp();
        EGLDisplay display = (EGLDisplay) eglDisplay;
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, (EGLSurface) eglSurface);
            eglSurface = EGL14.EGL_NO_SURFACE;
        }
        EGLSurface created = EGL14.eglCreateWindowSurface(display, eglConfig, surface, new int[]{EGL14.EGL_NONE}, 0);
        if (created == null || created == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("eglCreateWindowSurface failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        eglSurface = created;
        makeCurrent();
    }

    /** Makes the context and window surface current on the calling thread; false when that fails. */
    public boolean makeCurrent() {
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || eglSurface == EGL14.EGL_NO_SURFACE) {
            return false;
        }
        return EGL14.eglMakeCurrent((EGLDisplay) eglDisplay, (EGLSurface) eglSurface, (EGLSurface) eglSurface, eglContext);
    }

    /**
     * Draws the next pass (the encoder's copy of the frame) into the same window surface: the
     * surface is made current again for it.
     */
    public void setContext(Context context) {
        makeCurrent();
    }

    public boolean swapBuffers() {
        if (eglDisplay == EGL14.EGL_NO_DISPLAY || eglSurface == EGL14.EGL_NO_SURFACE) {
            return false;
        }
        return EGL14.eglSwapBuffers((EGLDisplay) eglDisplay, (EGLSurface) eglSurface);
    }

    public void release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGLDisplay display = (EGLDisplay) eglDisplay;
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, (EGLSurface) eglSurface);
            }
            EGL14.eglDestroyContext(display, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglConfig = null;
    }
}
