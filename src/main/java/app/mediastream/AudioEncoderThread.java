package app.mediastream;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;

import app.analytics.AppLogger;
import app.util.GeneralUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class AudioEncoderThread extends Thread {
    public static AudioEncoderThread instance;

    public MediaCodec codec;
    public AudioRecord recorder;
    public ByteBuffer[] inputBuffers;
    public ByteBuffer[] outputBuffers;
    public ByteBuffer pcmBuffer;
    public volatile boolean running;
    public boolean streaming;
    public volatile boolean recording;




    public int sampleRate;
    public int frameDurationMs;
    public int bitRate;
    public static MediaFormat audioFormat;
    public static String mimeType = "audio/amr-wb";
    public static int bufferSize = 25600;
    public int readSize;
    public long lastTimestamp;
    public SocketHandlerThread recordingSink;
    public boolean configChanged;

    public synchronized long nextTimestampUs() {
        long now = System.nanoTime() / 1000;
        if (now < lastTimestamp) {
            now = now + (lastTimestamp - now);
        }
        lastTimestamp = now;
        return now;
    }

    public void writeFrame(ByteBuffer b) {
        int size = b.remaining();
        byte[] buffer = new byte[size];
        b.get(buffer, 0, size);
        SocketHandlerThread s = recordingSink;
        if (s != null) {
            DataOutputStream op = s.output;
            if (op != null) {
                try {
                    s.output.writeInt(4);
                    s.output.writeUTF("#@@#");
                    s.output.writeInt(size);
                    s.output.flush();
                    s.output.write(buffer);
                    s.output.flush();
                } catch (IOException e) {
                    GeneralUtils.logIOException(e);
                }
            }
        }
    }

    public void release() {
        MediaCodec mediaCodec = codec;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (IllegalStateException e) {
                AppLogger logger = AppLogger.getInstance();
                String str = e.toString();
                logger.getClass();
            }
            try {
                codec.release();
            } catch (IllegalStateException e) {
                AppLogger logger = AppLogger.getInstance();
                String str = e.toString();
                logger.getClass();
            }
            codec = null;
        }
        AudioRecord recorder = this.recorder;
        if (recorder != null) {
            try {
                if (recorder.getRecordingState() == 3) {
                    this.recorder.stop();
                }
            } catch (IllegalStateException ignored) {}

            if (this.recorder.getState() == 1) {
                this.recorder.release();
            }

            this.recorder = null;
            pcmBuffer = null;
        }
    }

    public void run() {

        try {
            while(running) {
                if (recording) {
                    int bytesRead = recorder.read(pcmBuffer, readSize);
                    if (bytesRead > 0) {
                        if (bytesRead < readSize || pcmBuffer.limit() < readSize) {
                            AppLogger.getInstance().getClass();
                            pcmBuffer.position(pcmBuffer.limit());
                            pcmBuffer.flip();
                        } else {
                            pcmBuffer.position(bytesRead);
                            pcmBuffer.flip();

                            if (streaming) {
                                writeFrame(pcmBuffer);
                            } else {
                                try {
                                    if (bytesRead > 0) {
                                        int inputIndex = codec.dequeueInputBuffer(10000L);
                                        if (inputIndex != -1) {
                                            ByteBuffer buffer = inputBuffers[inputIndex];
                                            buffer.clear();
                                            buffer.put(pcmBuffer);
                                            if (running) {
                                                codec.queueInputBuffer(inputIndex, 0, bytesRead, nextTimestampUs(), 0);
                                            } else {
                                                codec.queueInputBuffer(inputIndex, 0, bytesRead, nextTimestampUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                            }
                                        }
                                    }
                                    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                                    int outputIndex = codec.dequeueOutputBuffer(info, 0L);
                                    if (outputIndex != -1) {
                                        if (outputIndex == -2) {
                                            AppLogger logger = AppLogger.getInstance();
                                            boolean containsKey = codec.getOutputFormat().containsKey("csd-0");
                                            logger.getClass();
                                        } else {
                                            outputBuffers[outputIndex].position(info.offset);
                                            outputBuffers[outputIndex].limit(info.offset + info.size);
                                            writeFrame(outputBuffers[outputIndex]);
                                            codec.releaseOutputBuffer(outputIndex, false);
                                            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                                AppLogger.getInstance().getClass();
                                                return;
                                            }
                                        }
                                    }
                                } catch (IllegalStateException e) {
                                    AppLogger logger = AppLogger.getInstance();
                                    String str1 = e.toString();
                                    logger.getClass();
                                }
                            }
                        }
                    } else {
                        AppLogger.getInstance().getClass();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger logger = AppLogger.getInstance();
            String str = e.toString();
            logger.getClass();
        } finally {
            release();
        }

    }

    public static AudioEncoderThread getInstance() {
        AudioEncoderThread thread = instance;
        if (thread == null) {
            thread = new AudioEncoderThread();
            thread.streaming = false;
            thread.running = false;
            thread.configChanged = false;
            thread.recorder = null;
            thread.pcmBuffer = null;
            thread.recording = false;
            thread.sampleRate = 16000;
            thread.frameDurationMs = 20;
            thread.bitRate = 23850;
            thread.lastTimestamp = 0L;
            instance = thread;
        }
        return thread;
    }
}
