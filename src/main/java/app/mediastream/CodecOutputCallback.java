package app.mediastream;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.analytics.AppLogger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class CodecOutputCallback extends MediaCodec.Callback {
    public final VideoEncoderConfig encoder;

    public CodecOutputCallback(VideoEncoderConfig encoder) {
        super();
        this.encoder = encoder;
    }

    @Override

    public void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        try {
            ByteBuffer buffer = codec.getOutputBuffer(index);
            int size = buffer.remaining();
            byte[] tempBuffer = new byte[size];
            buffer.get(tempBuffer, 0, size);
            codec.releaseOutputBuffer(index, false);
            SocketHandlerThread sink = encoder.sink;
            if (sink != null) {
                int flags = info.flags;
                DataOutputStream op = sink.output;
                if (op != null) {
                    try {
                        sink.output.writeInt(4);
                        sink.output.writeUTF("#@@#");
                        sink.output.writeInt(flags);
                        sink.output.writeInt(size);
                        sink.output.flush();
                        sink.output.write(tempBuffer);
                        sink.output.flush();
                    } catch (IOException e) {
                        AppLogger logger = AppLogger.getInstance();
                        String str = e.toString();
                        logger.getClass();
                    }
                }
            }

        } catch (Exception e) {
            kotlin.collections.a_2.t(e);
        }
    }

    @Override
    public void onError(MediaCodec codec, MediaCodec.CodecException e) {
    }

    @Override
    public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
    }
}
