package app.mediastream;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;

public final class VideoEncoderConfig {
    public static VideoEncoderConfig instance;

    public MediaCodec codec;
    public String mimeType; // mime type
    public long bitRate;
    public int frameRate;
    public int level;
    public int iFrameInterval;
    public int width;
    public int height;

    public SocketHandlerThread sink;
    public HandlerThread handlerThread;
    public Handler handler;

    public void stopCodec() {
        MediaCodec mediaCodec = codec;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (IllegalStateException illegalStateException) {
            }
            try {
                codec.release();
            } catch (IllegalStateException illegalStateException) {
            }

            codec = null;
        }
    }

    public static VideoEncoderConfig getInstance() {
        VideoEncoderConfig the = instance;
        if (the == null) {
            the = new VideoEncoderConfig();
            // Default: 1280x720, 384 kbps, 15 fps
            the.width = 1280;
            the.height = 720;
            the.handlerThread = null;
            the.handler = null;
            the.mimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
            the.bitRate = 384000L;
            the.frameRate = 15;
            the.iFrameInterval = 16;
            instance = the;
        }
        return the;
    }
}
