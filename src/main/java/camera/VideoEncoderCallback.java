/*
 * Takes each encoded frame from the MediaCodec output queue and copies it into the
 * VideoCodecManager's frameBuffer. It then passes the frame to the listener's sendVideoData with
 * the media handle and orientation counter. The output buffer is returned to the codec in every
 * case, and errors and input-buffer events are only logged.
 */
package camera;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.analytics.AppLogger;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class VideoEncoderCallback extends MediaCodec.Callback {
    public final VideoCodecManager encoder;

    public VideoEncoderCallback(VideoCodecManager encoder2) {
        this.encoder = encoder2;
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        try {
            ByteBuffer output = codec.getOutputBuffer(index);
            codec.getOutputFormat(index);
            int length = output.remaining();
            byte[] frameBuffer = this.encoder.frameBuffer;
            output.get(frameBuffer, 0, length);
            ((Buffer) output).clear();
            // Sends only when the handle is not -1 and encoderReady is false.
            if (this.encoder.mediaHandle != -1 && !this.encoder.encoderReady) {
                this.encoder.listener.sendVideoData(this.encoder.mediaHandle, length, this.encoder.counter, frameBuffer);
            }
        } catch (Exception e) {
            kotlin.collections.a_2.t(e);
        } finally {
            try {
                codec.releaseOutputBuffer(index, false);
            } catch (Exception e) {
                kotlin.collections.a_2.t(e);
            }
        }
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
        AppLogger logger = AppLogger.getInstance();
        e.getMessage();
        logger.getClass();
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {}
}
