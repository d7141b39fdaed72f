/*
 * Helpers for GLES 2.0 shader programs. Shader text is read from assets, compiled, and linked,
 * with "vert.glsl" always used as the vertex stage. Compile and link failures come back as handle
 * 0, while a GL error flagged right after a create or attach call throws.
 */
package app.preview;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.util.GeneralUtils;

public abstract class GlUtil {
    static {
        Matrix.setIdentityM(new float[16], 0);
    }

    /**
     * Reads one pending error flag. For example, GL_INVALID_ENUM produces "label: glError 0x500".
     * Code 0 means no error.
     */
    public static void checkGlError(String str) {
        int glGetError = GLES20.glGetError();
        if (glGetError != 0) {
            throw new RuntimeException(GeneralUtils.newBuilderStrings(str, ": glError 0x") .append(Integer.toHexString(
                glGetError)) .toString());
        }
    }

    /**
     * Returns the new shader name, or 0 after deleting the shader when compiling fails. GL never
     * issues 0 as a name, so callers test against it.
     */
    public static int compileShader(int i, String str) {
        int glCreateShader = GLES20.glCreateShader(i);
        checkGlError("glCreateShader type=" + i);
        GLES20.glShaderSource(glCreateShader, str);
        GLES20.glCompileShader(glCreateShader);
        int[] iArr = new int[1];
        GLES20.glGetShaderiv(glCreateShader, GLES20.GL_COMPILE_STATUS, iArr, 0);
        if (iArr[0] != 0) {
            return glCreateShader;
        }
        GLES20.glDeleteShader(glCreateShader);
        return 0;
    }

    public static int createProgram(Context context, String fragShaderPath) {
        // Both assets are read before anything compiles. A missing asset throws RuntimeException
        // instead of returning 0.
        String vertSource = readAsset(context, "vert.glsl");
        String fragSource = readAsset(context, fragShaderPath);
        int vertShader = compileShader(GLES20.GL_VERTEX_SHADER, vertSource);
        if (vertShader == 0) {
            return 0;
        }
        int fragShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragSource);
        if (fragShader == 0) {
            // Frees the vertex shader that already compiled before reporting failure.
            GLES20.glDeleteShader(vertShader);
            return 0;
        }
        int glCreateProgram = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        if (glCreateProgram == 0) {
            return glCreateProgram;
        }
        GLES20.glAttachShader(glCreateProgram, vertShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(glCreateProgram, fragShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(glCreateProgram);
        int[] iArr = new int[1];
        GLES20.glGetProgramiv(glCreateProgram, GLES20.GL_LINK_STATUS, iArr, 0);
        // A link status of 1 is GL_TRUE. Any other value deletes the program and returns 0.
        if (iArr[0] == 1) {
            return glCreateProgram;
        }
        GLES20.glDeleteProgram(glCreateProgram);
        return 0;
    }

    /**
     * Every line, the last one included, is ended with "\n", so "a\r\nb" becomes "a\nb\n".
     * IOExceptions are rethrown unchecked.
     */
    public static String readAsset(Context context, String asset) {
        try {
            InputStream open = context.getAssets().open(asset);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine != null) {
                    sb.append(readLine);
                    sb.append("\n");
                } else {
                    open.close();
                    return sb.toString();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
