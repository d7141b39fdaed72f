/*
 * Mutable holder for one frame's bytes, pooled by AudioBufferPool and read by AudioDecodeThread.
 */
package camera;

public final class AudioBuffer {
    public byte[] data;
}
