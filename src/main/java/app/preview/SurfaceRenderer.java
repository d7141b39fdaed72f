/*
 * Holds the GL state for drawing frames onto a textured quad: program handle, uniform and
 * attribute locations, vertex/texture/index buffers, matrices, target size and orientation.
 * RenderThread fills the buffers and locations during setup. EncoderTask updates the size when the
 * window surface is rebound.
 */
package app.preview;

import android.content.Context;
import android.renderscript.Matrix4f;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class SurfaceRenderer {
    public final Context context;
    /**
     * 0 until RenderThread links a program. That method throws if linking yields 0.
     */
    public int program = 0;
    public int camTexMatrixLoc;
    public int camTexLoc;
    public int mvpMatrixLoc;
    public int positionLoc;
    public int texturePositionLoc;

    public final Matrix4f mvpMatrix = new Matrix4f();
    public final Matrix4f camTexMatrix = new Matrix4f();

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public ShortBuffer indexBuffer;
    public int textureId = -1;

    public int width;
    public int height;
    /** The quadrant (0, 90, 180 or 270) the frames are drawn at; -1 until the first reading. */
    public int orientation = -1;

    public SurfaceRenderer(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds only the vertex buffer, scaling x by the ratio while y stays at ±1. For example,
     * 0.5 gives x from -0.5 to 0.5, half the width. The vertex order is unchanged, so the existing
     * index and texture-coordinate buffers still match.
     */
    public void createVertices(final float aspectRatio) {
        final var vertices = new float[8];
        vertices[0] = -aspectRatio;
        vertices[1] = 1.0f;
        vertices[2] = aspectRatio;
        vertices[3] = 1.0f;
        vertices[4] = -aspectRatio;
        vertices[5] = -1.0f;
        vertices[6] = aspectRatio;
        vertices[7] = -1.0f;

        final var vByteBuff = ByteBuffer.allocateDirect(vertices.length * 4);
        vByteBuff.order(ByteOrder.nativeOrder());
        // Replaces the buffer object instead of overwriting it, so anything holding the old buffer
        // still sees the old corners.
        vertexBuffer = vByteBuff.asFloatBuffer();
        vertexBuffer.put(vertices);
        ((Buffer) vertexBuffer).position(0);
    }
}
