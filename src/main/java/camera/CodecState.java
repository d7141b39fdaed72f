/*
 * Two-value flag. AudioCodec uses it as state for the decoder and pendingState for the encoder,
 * and work proceeds only while the flag is RUNNING.
 */
package camera;

public enum CodecState {
    INITIAL,
    RUNNING
}
