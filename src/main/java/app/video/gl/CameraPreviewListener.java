package app.video.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.preview.GlUtil;

/**
 * Draws the camera's external texture onto the current EGL surface. kind tells the users apart: 0
 * the video encoder's input (VideoCodecManager), 1 the call screen's self preview, 2 the set-top
 * box camera screen. onDrawFrame latches the newest camera frame and draws it at the view size;
 * renderFrame draws the latched frame again at the encoder size.
 */
public final class CameraPreviewListener {
    private static final String VERTEX_SHADER =
            "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    private static final float[] RECTANGLE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    public final Context context;
    public final int kind;
    public int viewWidth, viewHeight;
    public int encoderWidth, encoderHeight;
    public int program;
    private final float[] texMatrix = new float[16];
    private final int[] boundTexture = new int[1];
    private final FloatBuffer rectangle = floats(RECTANGLE);
    private final FloatBuffer texture = floats(TEXTURE);

    public CameraPreviewListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** The size of the encoder input this listener draws into (renderFrame). */
    public void setSize(int width, int height) {
        encoderWidth = width;
        encoderHeight = height;
    }

    /** The size of the window this listener draws into (onDrawFrame). */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    /** Latches the newest camera frame and draws it at the view size (the encoder size when no view is set). */
    public void onDrawFrame(SurfaceTexture surfaceTexture) {
        surfaceTexture.updateTexImage();
        draw(surfaceTexture, viewWidth > 0 ? viewWidth : encoderWidth, viewHeight > 0 ? viewHeight : encoderHeight);
    }

    /** Draws the latched frame again at the encoder size. */
    public void renderFrame(SurfaceTexture surfaceTexture) {
        draw(surfaceTexture, encoderWidth, encoderHeight);
    }

    private void draw(SurfaceTexture surfaceTexture, int width, int height) {
        if (program == 0) {
            program = link();
            if (program == 0) {
                return;
            }
        }
        surfaceTexture.getTransformMatrix(texMatrix);
        GLES20.glGetIntegerv(GLES11Ext.GL_TEXTURE_BINDING_EXTERNAL_OES, boundTexture, 0);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, rectangle);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, texture);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, boundTexture[0]);
        GLES20.glUseProgram(0);
    }

    static int link() {
        int vertex = GlUtil.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = GlUtil.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            return 0;

        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != 1) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** Frees the GL program; call on the thread whose context made it. */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
