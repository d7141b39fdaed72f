/*
 * Decoder loop for one stream, which runs until its AudioCodec leaves RUNNING or loses its
 * decoder. On each pass it takes at most one frame from the shared pool's queue and passes it to
 * queueInput. If no frame arrives, it repeats the last frameLength-sized frame once idleTimeoutMs
 * has passed. It then drains at most one decoded output buffer to the native player, or to
 * AudioTrack on the other path. Because stopPlayback changes state and the decoder from another
 * thread, each pass re-reads them.
 */
package camera;

import android.media.MediaCodec;

import app.analytics.AppLogger;

public final class AudioDecodeThread extends Thread {
    public final AudioCodec owner;
    public final int streamId;

    public AudioDecodeThread(AudioCodec audioCodec, int streamId) {
        super("AudioDecoderThread");
        this.owner = audioCodec;
        this.streamId = streamId;
    }

    @Override
    public final void run() {
        // -19 is the platform's urgent-audio thread priority.
        android.os.Process.setThreadPriority(-19);
        while (true) {
            AudioCodec audioCodec = this.owner;
            // This is the only exit from the loop. Exceptions during the drain step are caught, so
            // the loop does not end because of them.
            if (audioCodec.state != CodecState.RUNNING || audioCodec.decoder == null) {
                return;
            }
            AudioBuffer pcmFrame = null;
            // The queue is polled while holding the pool's lock; getInstance also creates the
            // queue on first use.
            synchronized (AudioBufferPool.getInstance()) {
                if (!(AudioBufferPool.freeAudioBuffers == null || AudioBufferPool.freeAudioBuffers.size() <= 0)) {
                    pcmFrame = (AudioBuffer) AudioBufferPool.freeAudioBuffers.poll();
                }
            }
            if (pcmFrame == null || pcmFrame.data.length <= 0) {
                AudioCodec audioCodec2 = this.owner;
                // A frame is repeated only when a usable lastBuffer exists and at least
                // idleTimeoutMs has passed. For example, with the last feed at t=1000, nothing is
                // repeated at 1015, but at 1021 the frame is refed and the timer resets, so the
                // next repeat comes no earlier than 1041.
                if (!(audioCodec2.lastBuffer == null || this.owner.lastBuffer.data == null || System.currentTimeMillis() - this.owner.lastEncodeTime < this.owner.idleTimeoutMs)) {
                    AudioCodec audioCodec3 = this.owner;
                    audioCodec3.queueInput(audioCodec3.lastBuffer.data);
                    this.owner.lastEncodeTime = System.currentTimeMillis();
                }
            } else {
                byte[] frameData = pcmFrame.data;
                int frameSize = frameData.length;
                this.owner.queueInput(frameData);
                // Only frames of exactly frameLength bytes, which is 6, are kept for repeating.
                // Any other size clears lastBuffer, so nothing is repeated until the next 6-byte
                // frame. The pooled object itself is kept, not a copy.
                if (frameSize == this.owner.frameLength) {
                    this.owner.lastEncodeTime = System.currentTimeMillis();
                    this.owner.lastBuffer = pcmFrame;
                } else {
                    System.currentTimeMillis();
                    this.owner.lastBuffer = null;
                }
            }
            // Drain one decoded output buffer, if any, to the player
            AudioCodec codec = this.owner;
            int streamId = this.streamId;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            MediaCodec mediaCodec = codec.decoder;
            if (mediaCodec != null) {
                try {
                    if (codec.state == CodecState.RUNNING) {
                        // The zero timeout polls without waiting. -1 means no output is ready, -2
                        // means the output format changed and -3 means the output buffers changed.
                        int flags = mediaCodec.dequeueOutputBuffer(info, 0);
                        if (flags != -1) {
                            if (flags == -2) {
                                AppLogger.getInstance().getClass();
                                // continue starts the next pass, which begins with the state check
                                // and a new input poll.
                                continue;
                            }
                            if (flags == -3) {
                                AppLogger.getInstance().getClass();
                                codec.decoder.getOutputBuffers();
                                continue;
                            }
                            codec.outputBuffer = codec.decoder.getOutputBuffer(flags);
                            codec.outputBuffer.position(info.offset);
                            codec.outputBuffer.limit(info.offset + info.size);
                            // Copies info.size bytes into codec.buffer, which must be at least
                            // that long. The output buffer is then released so the codec can reuse
                            // it.
                            codec.outputBuffer.get(codec.buffer, 0, info.size);
                            codec.decoder.releaseOutputBuffer(flags, false);
                            if (codec.usePlayerInterface) {
                                if (!codec.paused) {
                                    // While paused, the decoded data is dropped rather than queued
                                    // for later.
                                    codec.metadata.playAudioBufferInterface(codec.mediaInfo, streamId, codec.buffer, info.size, codec.playbackFlag);
                                }
                                continue;
                            }
                            codec.audioTrack.write(codec.buffer, 0, info.size);
                            // Flag 4 marks end of stream; play is not called for that buffer.
                            if (info.flags == 4) {
                                AppLogger.getInstance().getClass();
                                continue;
                            }
                            if (!codec.paused) {
                                codec.audioTrack.play();
                            }
                        }
                    }
                } catch (IllegalStateException e) {
                    AppLogger logger = AppLogger.getInstance();
                    e.getMessage();
                    logger.getClass();
                } catch (Exception e2) {
                    kotlin.collections.a_2.t(e2);
                }
            }
        }
    }
}
