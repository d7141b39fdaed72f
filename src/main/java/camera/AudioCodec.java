/*
 * Runs one session's audio through MediaCodec and a native audio engine. The constructor loads
 * media details and registers with NativeAudioInterface, passing itself through mediaInfo to the
 * engine, player and playback calls. On the playback side, queueInput feeds frames into the
 * decoder while state is RUNNING, and AudioDecodeThread drains the decoded PCM to the player. On
 * the capture side, encodeFrame lazily starts an encoder HandlerThread and posts each frame to it,
 * while sendAudioData hands bytes to the call layer. stopPlayback and stopRecording tear down the
 * two sides independently.
 */
package camera;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.analytics.MediaDetailsLoader;
import app.call2.CallAction;
import app.call2.CallEventHandler;
import app.core.DispatchTask;

import com.galsavik.jse.androidnative.audionative.interfaces.NativeAudioInterface;
import com.vallelia.android.juiceinterface.JicMediaInfo;
import com.vallelia.android.juiceinterface.MediaInfo;

import java.nio.ByteBuffer;
import java.util.HashMap;

public final class AudioCodec {
    public AudioTrack audioTrack = null;
    /**
     * Bit rates for audio/3gpp, looked up by getAmrModeIndex using the last digit of the modeset,
     * which covers digits 0 to 7.
     */
    public final int[] amrModes = {4750, 5150, 5900, 6700, 7400, 7950, 10200, 12200};
    /**
     * Bit rates for audio/amr-wb, covering nine digits from 0 to 8.
     */
    public final int[] amrWbModes = {6600, 8850, 12650, 14250, 15850, 18250, 19850, 23050, 23850};
    /**
     * Receives each decoded output before playback. It must be allocated before initPlayer, which
     * reads its length, and it must be at least as long as any decoded output.
     */
    public byte[] buffer = null;
    public int bufferCapacity;
    public int bufferSize;
    public AudioDecodeThread decodeThread = null;
    public MediaCodec decoder = null;
    public MediaCodec encoder = null;
    public HandlerThread encodeThread = null;
    public ByteBuffer inputBuffer = null;
    public long lastEncodeTime;
    /**
     * The last frame the decode thread fed in whose size equals frameLength. It is fed in again
     * when no new frame arrives in time, and it is null after a frame of any other size.
     */
    public AudioBuffer lastBuffer = new AudioBuffer();
    public AudioCodec mediaInfo = null;
    public NativeAudioInterface metadata = null;
    public String mimeType = "audio/amr-wb";
    /**
     * Encoder-side counterpart of state. encodeFrame sets it to RUNNING when it starts the encoder
     * thread, and stopRecording sets it back to INITIAL. Frames are posted only while it is
     * RUNNING.
     */
    public CodecState pendingState = CodecState.INITIAL;
    public boolean playbackFlag = false;
    public byte[] rawBuffer = null;
    public AudioRecorderThread recorder = null;
    public final MultiRoleHolder context;
    public int sessionId = -1;
    public ByteBuffer temp = null;
    public ByteBuffer scratchBuffer;
    public JicMediaInfo jicMediaInfo;
    public Handler uiHandler = null;
    public ByteBuffer outputBuffer = null;
    /**
     * Reused by every sendAudioData call. The map sent to the call layer carries this same array,
     * so its bytes change on the next call.
     */
    public final byte[] encodeBuffer = new byte[640];
    public HashMap jioMediaInfo = new HashMap();
    public final int frameLength = 6;
    /**
     * Milliseconds the decode thread waits without a new frame before it feeds lastBuffer in
     * again.
     */
    public final int idleTimeoutMs = 20;
    /**
     * Decoded audio is not played while this is true. It starts true and is set again by
     * stopPlayback.
     */
    public boolean paused = true;
    public boolean recording = false;
    /**
     * Set when the recorder path created an AGC instance for this session; CallEventHandler
     * releases it once when the session ends.
     */
    public boolean agcEnabled = false;
    public boolean started = false;
    /**
     * While this is true, encodeFrame ignores frames and sendAudioData sends nothing. It starts
     * true, and stopRecording sets it first.
     */
    public boolean stopped = true;
    public CodecState state = CodecState.INITIAL;
    public boolean useInternalBuffer = false;
    /**
     * Selects the native buffer-queue player and recorder over AudioTrack and AudioRecorderThread
     * in initPlayer, the decode thread and both stop methods.
     */
    public final boolean usePlayerInterface = true;
    public long lastTimestamp = 0;

    public AudioCodec(int sessionId, MultiRoleHolder context) {
        AppLogger.getInstance().getClass();
        this.sessionId = sessionId;
        this.context = context;
        NativeAudioInterface audioInstance = NativeAudioInterface.getInterface();
        this.metadata = audioInstance;
        if (MediaDetailsLoader.instance == null) {
            MediaDetailsLoader.instance = new MediaDetailsLoader();
        }
        this.jioMediaInfo = MediaDetailsLoader.instance.load();
        this.mediaInfo = this;
        // The JNI interface is initialised before the engine for this session is created.
        audioInstance.initJniInterface();
        this.metadata.createEngineInterface(this.mediaInfo, this.sessionId, false, true);
        AppLogger.getInstance().getClass();
    }

    public final void initPlayer(int handle, int sampleRate) {
        AppLogger.getInstance().getClass();
        // In AudioFormat, 4 is mono output and the 2 passed below is 16-bit PCM encoding.
        int channelConfig = 4;
        int bufferSize2 = AudioTrack.getMinBufferSize(sampleRate, channelConfig, 2);
        if (this.usePlayerInterface) {
            // The native player receives the platform's minimum buffer size together with the
            // length of buffer, so buffer must already be allocated.
            this.metadata.createBufferQueueAudioPlayerInterface(this.mediaInfo, handle, sampleRate, bufferSize2, this.buffer.length);
            return;
        }
        // Uses the voice-call stream in streaming mode, with twice the minimum buffer size.
        this.audioTrack = new AudioTrack(0, sampleRate, channelConfig, 2, bufferSize2 * 2, 1);
        this.audioTrack.setVolume(1.0f);
    }

    public final void queueInput(byte[] data) {
        int inputBufferId;
        try {
            // Frames are dropped while there is no decoder or while state is not RUNNING.
            if (this.decoder != null && this.state == CodecState.RUNNING) {
                try {
                    inputBufferId = this.decoder.dequeueInputBuffer(0);
                } catch (IllegalStateException e) {
                    AppLogger logger = AppLogger.getInstance();
                    e.getMessage();
                    logger.getClass();
                    return;
                }
                // The zero timeout makes dequeue return at once. A negative id means no input
                // buffer is free, and the frame is dropped.
                if (inputBufferId >= 0) {
                    ByteBuffer inputData = ByteBuffer.wrap(data);
                    if (inputData == null) {
                        AppLogger.getInstance().getClass();
                    } else if (inputData.limit() == 0) {
                        AppLogger.getInstance().getClass();
                    } else {
                        this.inputBuffer = this.decoder.getInputBuffer(inputBufferId);
                        this.inputBuffer.clear();
                        this.inputBuffer.put(inputData);
                        // After put, position equals the frame length, and the presentation time
                        // and flags are both 0. A frame larger than the input buffer throws
                        // BufferOverflowException, which the outer catch handles.
                        this.decoder.queueInputBuffer(inputBufferId, 0, this.inputBuffer.position(), 0, 0);
                    }
                } else {
                    AppLogger.getInstance().getClass();
                }
            }
        } catch (Exception e2) {
            kotlin.collections.a_2.t(e2);
        }
    }

    /**
     * Returns a bit rate taken from the tables. For audio/3gpp or audio/amr-wb it reads the first
     * MediaInfo's modeset; a null modeset gives the table's top rate, 12200 or 23850. Any other
     * MIME type gives -1.
     */
    public final int getAmrModeIndex(JicMediaInfo jicInfo, String mimeType2) {
        int mode = 0;
        if ("audio/3gpp".equalsIgnoreCase(mimeType2)) {
            if (((MediaInfo) jicInfo.getMediaInfo().get(0)).getmMediaParams().getmCodecInfo().getAudioParams().getModeset() == null) {
                int[] modes = this.amrModes;
                mode = modes[modes.length - 1];
            } else {
                // Uses the last character of the modeset as the index. For example, a modeset
                // ending in 7 gives 12200. A non-digit throws NumberFormatException, and a digit
                // past the table throws ArrayIndexOutOfBoundsException.
                mode = this.amrModes[Integer.parseInt(((MediaInfo) jicInfo.getMediaInfo().get(0)).getmMediaParams().getmCodecInfo().getAudioParams().getModeset().substring(((MediaInfo) jicInfo.getMediaInfo().get(0)).getmMediaParams().getmCodecInfo().getAudioParams().getModeset().length() - 1))];
            }
        } else if ("audio/amr-wb".equalsIgnoreCase(mimeType2)) {
            if (((MediaInfo) jicInfo.getMediaInfo().get(0)).getmMediaParams().getmCodecInfo().getAudioParams().getModeset() == null) {
                int[] wbModes = this.amrWbModes;
                mode = wbModes[wbModes.length - 1];
            } else {
                mode = this.amrWbModes[Integer.parseInt(((MediaInfo) jicInfo.getMediaInfo().get(0)).getmMediaParams().getmCodecInfo().getAudioParams().getModeset().substring(((MediaInfo) jicInfo.getMediaInfo().get(0)).getmMediaParams().getmCodecInfo().getAudioParams().getModeset().length() - 1))];
            }
        } else {
            AppLogger.getInstance().getClass();
            mode = -1;
        }
        return mode;
    }

    public final synchronized long nextTimestamp() {
        long current = System.nanoTime() / 1000;
        // The sum equals lastTimestamp, so the result never goes backwards. With a last value of
        // 1000 and a clock reading of 990, it returns 1000 again.
        if (current < this.lastTimestamp) {
            current += this.lastTimestamp - current;
        }
        this.lastTimestamp = current;
        return current;
    }

    public final void encodeFrame(byte[] data) {
        if (!this.stopped) {
            // With useInternalBuffer set, the argument is ignored and rawBuffer is sent instead.
            ByteBuffer inputData = this.useInternalBuffer ? ByteBuffer.wrap(this.rawBuffer) : ByteBuffer.wrap(data);
            // The encoder thread starts on the first frame after an encoder exists, and frames
            // arriving before then are dropped. stopRecording clears the thread, so a later frame
            // starts a fresh one.
            if (this.encodeThread == null && this.encoder != null) {
                HandlerThread handlerThread = new HandlerThread("AudioEncoderThread");
                this.encodeThread = handlerThread;
                handlerThread.start();
                this.pendingState = CodecState.RUNNING;
                this.uiHandler = new Handler(this.encodeThread.getLooper());
            }
            if (this.pendingState == CodecState.RUNNING && this.encoder != null) {
                this.uiHandler.post(new DispatchTask(this, inputData, 14));
            }
        }
    }

    public final void sendAudioData(JicMediaInfo context2, ByteBuffer data) {
        int size = data.remaining();
        // The copy happens before the stopped check, so data is consumed even when nothing is
        // sent. More than 640 remaining bytes makes get throw IndexOutOfBoundsException.
        data.get(this.encodeBuffer, 0, size);
        if (!this.stopped) {
            // Only the first MediaInfo's handle is used.
            int activeAudioSessionHndl = ((MediaInfo) context2.getMediaInfo().get(0)).getMediaHandle();
            int appId = ((CallEventHandler) this.context.delegate).settings.getAppRegHandle();
            long sessionHandle = androidx.appcompat.widget.w_2.l().p();
            HashMap map = new HashMap();
            map.put("appRegHandle", Integer.valueOf(appId));
            map.put("activeAudioSessionHndl", Integer.valueOf(activeAudioSessionHndl));
            map.put("sessionHandle", Long.valueOf(sessionHandle));
            map.put("dataBuffer", this.encodeBuffer);
            map.put("buffLen", Integer.valueOf(size));
            ((CallEventHandler) this.context.delegate).callState.dispatch(CallAction.SEND_AUDIO_DATA, map);
        }
    }

    public final void stopPlayback(int streamId) {
        AppLogger.getInstance().getClass();
        // Setting these first makes the decode thread leave its loop at its next check and makes
        // queueInput refuse further frames.
        this.paused = true;
        this.state = CodecState.INITIAL;
        if (this.decodeThread != null) {
            this.decodeThread.interrupt();
            AppLogger.getInstance().getClass();
            this.decodeThread = null;
        }
        if (this.decoder != null) {
            try {
                // Empties the shared frame queue so that queued frames are not fed to a later
                // decoder.
                AudioBufferPool pool = AudioBufferPool.getInstance();
                pool.enabled = true;
                pool.clear();
                // flush and stop share one try while release has its own, so release still runs
                // when stop throws.
                this.decoder.flush();
                this.decoder.stop();
            } catch (IllegalStateException e) {
                AppLogger logger = AppLogger.getInstance();
                e.getMessage();
                logger.getClass();
            }
            try {
                this.decoder.release();
            } catch (IllegalStateException e) {
                AppLogger logger = AppLogger.getInstance();
                e.getMessage();
                logger.getClass();
            }
            this.decoder = null;
        }
        if (this.usePlayerInterface) {
            // The native player for this stream is stopped first and then released.
            this.metadata.stopAudioPlayerInterface(streamId);
            this.metadata.releaseAudioPlayerInterface(streamId);
        } else {
            if (this.audioTrack != null) {
                this.audioTrack.stop();
                this.audioTrack.release();
                this.audioTrack = null;
            }
            AppLogger.getInstance().getClass();
        }
    }

    public final void stopRecording(int streamId) {
        AppLogger.getInstance().getClass();
        // Set first so that encodeFrame and sendAudioData stop taking input while the teardown
        // runs.
        this.stopped = true;
        if (this.recording) {
            if (this.usePlayerInterface) {
                this.metadata.stopRecorderInterface(streamId);
                this.metadata.releaseAudioRecorderInterface(streamId);
            } else if (this.recorder != null) {
                AudioRecorderThread audioRecorderThread = this.recorder;
                audioRecorderThread.running = false;
                AudioRecorderThread.instance = null;
                AppLogger.getInstance().getClass();
                this.recorder = null;
            }
            this.recording = false;
        }
        this.pendingState = CodecState.INITIAL;
        if (this.uiHandler != null) {
            // Drops queued encode tasks before the encoder is released.
            this.uiHandler.removeCallbacksAndMessages((Object) null);
            this.uiHandler = null;
        }
        if (this.encoder != null) {
            try {
                this.encoder.flush();
                this.encoder.stop();
            } catch (IllegalStateException e) {
                AppLogger logger = AppLogger.getInstance();
                e.getMessage();
                logger.getClass();
            }
            try {
                this.encoder.release();
            } catch (IllegalStateException e) {
                AppLogger logger = AppLogger.getInstance();
                e.getMessage();
                logger.getClass();
            }
            this.encoder = null;
        }
        if (this.encodeThread != null) {
            // quitSafely ends the looper and join waits for the thread to finish. Nulling the
            // field lets encodeFrame create a new thread later.
            this.encodeThread.quitSafely();
            try {
                this.encodeThread.join();
            } catch (InterruptedException e2) {
                AppLogger logger2 = AppLogger.getInstance();
                e2.getMessage();
                logger2.getClass();
            }
            this.encodeThread = null;
        }
    }
}
