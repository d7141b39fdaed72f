/*
 * Reads fixed-size PCM chunks from an AudioRecord on its own thread and, when sending is enabled,
 * passes each full chunk to the native side through the AudioCodec's NativeAudioInterface. The
 * loop runs while running is true and reads only while recording is true. Those two flags and
 * sendEnabled are volatile so other threads can toggle them. When the loop ends or an exception
 * escapes, release stops and frees the recorder.
 */
package camera;

import android.media.AudioRecord;

import app.analytics.AppLogger;

import com.galsavik.jse.androidnative.audionative.interfaces.NativeAudioInterface;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioRecorderThread extends Thread {

    public static AudioRecorderThread instance;

    public static String mimeType = "audio/amr-wb";

    public static int bitRate = 25600;

    /**
     * The AudioRecord's own buffer size in bytes, raised by MediaCodecController when the device's
     * minimum is larger.
     */
    public static int recordBufferSize;

    public boolean initialized;

    public volatile boolean sendEnabled;

    public volatile boolean recording;

    public AudioRecord audioRecord;

    public int bufferSize;

    public ByteBuffer buffer;

    public volatile boolean running;

    public int sampleRate;

    public int channelConfig;

    public int audioFormat;

    public int minBufferSize;

    /**
     * Length of one read in milliseconds (20): bufferSize is sampleRate * encoding / 1000 * 2 bytes.
     */
    public int encoding;

    public AudioCodec audioCodec;

    /**
     * Copies the remaining bytes into a new array, which also moves the position to the limit,
     * then forwards them with the codec's session id. With no codec or no native interface the
     * data is dropped.
     */
    public final void sendBuffer(ByteBuffer source) {
        int remaining = source.remaining();
        byte[] data = new byte[remaining];
        source.get(data, 0, remaining);
        AudioCodec codec = this.audioCodec;
        if (codec != null) {
            NativeAudioInterface nativeInterface = codec.metadata;
            if (nativeInterface != null) {
                nativeInterface.agcSendRawAudioBuffertoNative(codec.sessionId, data, remaining);
            }
        }
    }

    public final void release() {
        AudioRecord record = this.audioRecord;
        if (record != null) {
            try {
                // 3 is RECORDSTATE_RECORDING and 1 below is STATE_INITIALIZED. An
                // IllegalStateException from stop is ignored so the release still happens.
                if (record.getRecordingState() == 3) {
                    this.audioRecord.stop();
                }
            } catch (IllegalStateException e) {}
            if (this.audioRecord.getState() == 1) {
                this.audioRecord.release();
            }
            this.audioRecord = null;
            this.buffer = null;
        }
    }

    @Override
    public final void run() {
        try {
            while (this.running) {
                if (this.recording) {
                    // This read does not move the buffer's position, so position and flip set it
                    // by hand. Example: with bufferSize 640, a full read returns 640;
                    // position(640) then flip leaves position 0 and limit 640, and sendBuffer
                    // sends 640 bytes.
                    int read = this.audioRecord.read(this.buffer, this.bufferSize);
                    if (read > 0) {
                        if (read >= this.bufferSize && this.buffer.limit() >= this.bufferSize) {
                            ((Buffer) this.buffer).position(read);
                            ((Buffer) this.buffer).flip();
                            if (this.sendEnabled) {
                                sendBuffer(this.buffer);
                            }
                            continue;
                        }
                        // A short read, or a limit below bufferSize, sends nothing. Flipping at
                        // the current limit keeps that limit and resets the position to 0.
                        AppLogger.getInstance().getClass();
                        int limit = this.buffer.limit();
                        ((Buffer) this.buffer).position(limit);
                        ((Buffer) this.buffer).flip();
                        continue;
                    }
                    AppLogger.getInstance().getClass();
                }
            }
        } catch (Exception e) {
            AppLogger logger = AppLogger.getInstance();
            e.toString();
            logger.getClass();
            return;
        } finally {
            release();
        }
    }
}
