/*
 * Turns a bit mask of media commands into start and stop actions on a call's audio codec, and
 * holds the session state those actions read. dispatchBits splits the mask into single
 * power-of-two values. For "audio" it passes each one to applyFlags, which stops playback or
 * recording on codecEngine or calls startDecoder or startEncoder; for "video" it passes each one
 * to handleVideoFlag. The two start methods take the mime type, sample rate and bitrate from the
 * first entry of mediaInfo, fall back to AMR-WB at 16000 Hz and 23850 bps, then configure and
 * start a MediaCodec and a player or recorder. Every one of these paths uses timestamp, truncated
 * to int, as the session id. requestSyncFrame works only on the video manager held in session.
 */
package app.audio.codec;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.util.GeneralUtils;
import camera.AudioBufferPool;
import camera.AudioCodec;
import camera.AudioRecorderThread;
import camera.CodecState;
import camera.VideoCodecManager;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;

import androidx.appcompat.widget.w_2;

import com.galsavik.jse.util.mediaIntegration.model.MediaFormatDetails;
import com.vallelia.android.juiceinterface.JicConfParticipantList;
import com.vallelia.android.juiceinterface.JicMediaInfo;
import com.vallelia.android.juiceinterface.MediaInfo;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class MediaCodecController {
    public String callId;
    /**
     * The audio codec that every audio command acts on. The start methods return when it is null,
     * and flags 128 and 64 check it, but flags 32 and 16 use it without a check, so it must be set
     * before those bits are dispatched.
     */
    public AudioCodec codecEngine;
    public String codecName;
    public int bitFlags;
    public boolean enabled;
    public boolean active;
    /**
     * Video manager used only by requestSyncFrame, which reads it without a null check.
     */
    public VideoCodecManager session;
    /**
     * Truncated to int, this is the session id passed to stopPlayback, stopRecording, initPlayer
     * and the recorder interface. Flag 0 compares the full long with the registry value.
     */
    public long timestamp;
    public boolean released;
    public MediaCodec.Callback callback;
    public boolean recording;
    /**
     * Entry 0 supplies the audio format for both start methods. handleVideoFlag reads entry 1, so
     * video dispatch needs at least two entries.
     */
    public JicMediaInfo mediaInfo;
    public JicConfParticipantList participants;
    public boolean muted;
    // Set by the call registry (w_2.f and w_2.F): the context and listener the session was set up
    // with, and where the call stands.
    public Context sessionContext;
    public MultiRoleHolder sessionListener;
    public CallTrigger formatResolver;
    public boolean resumed;

    /**
     * Acts on one power-of-two command, as produced by dispatchBits. Flags 512, 256, 2 and 1 only
     * fetch the logger. displayId is used only by flag 8 and flag 0.
     */
    public final void applyFlags(int flag, int displayId) {
        long sessionId = this.timestamp;
        switch (flag) {
            case 512: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 256: {
                AppLogger.getInstance().getClass();
                break;
            }
            // Flag 128 stops playback unconditionally, skipping only when no codec is set.
            case 128: {
                AppLogger.getInstance().getClass();
                if (this.codecEngine != null) {
                    this.codecEngine.stopPlayback((int)this.timestamp);
                }
                break;
            }
            case 64: {
                AppLogger.getInstance().getClass();
                if (this.codecEngine != null) {
                    this.codecEngine.stopRecording((int)this.timestamp);
                }
                break;
            }
            // Flag 32 stops playback only while the codec's state is RUNNING, so it is harmless to
            // send when playback is already stopped.
            case 32: {
                AppLogger.getInstance().getClass();
                AudioCodec audioCodec = this.codecEngine;
                AppLogger.getInstance().getClass();
                if (audioCodec.state == CodecState.RUNNING) {
                    audioCodec.stopPlayback((int)sessionId);
                }
                break;
            }
            // Flag 16 tests pendingState, the same encoder-side state that startEncoder checks
            // before it sets anything up.
            case 16: {
                AppLogger.getInstance().getClass();
                AudioCodec audioCodec = this.codecEngine;
                AppLogger.getInstance().getClass();
                if (audioCodec.pendingState == CodecState.RUNNING) {
                    audioCodec.stopRecording((int)sessionId);
                }
                break;
            }
            case 8: {
                AppLogger.getInstance().getClass();
                this.startDecoder(displayId);
                break;
            }
            case 4: {
                AppLogger.getInstance().getClass();
                this.startEncoder();
                break;
            }
            case 2: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 1: {
                AppLogger.getInstance().getClass();
                break;
            }
            // Flag 0 is what dispatchBits sends for an empty mask. Because && binds tighter than
            // ||, displayId 5 alone starts both directions, while 26 also needs the registry value
            // to equal timestamp. The encoder is started before the decoder.
            case 0: {
                AppLogger appLogger = AppLogger.getInstance();
                w_2.l().p();
                appLogger.getClass();
                if (5 == displayId || 26 == displayId && w_2.l().p() == sessionId) {
                    this.startEncoder();
                    this.startDecoder(displayId);
                    AppLogger.getInstance().getClass();
                }
                break;
            }
            // Reached by any value that is not one of the listed powers of two, such as bits 10 to
            // 31 of a mask.
            default: {
                AppLogger.getInstance().getClass();
                break;
            }
        }
    }

    /**
     * Routes each set bit of flags as its own value, for example bit 3 as 8, to the audio or video
     * handler that mediaType selects. A mediaType that matches neither name dispatches nothing,
     * and a null one throws.
     */
    public final void dispatchBits(int flags, int displayId, String mediaType) {
        AppLogger.getInstance().getClass();
        // Bits of the mask, least significant first.
        char[] bits = new StringBuilder(Integer.toBinaryString((int)flags)).reverse().toString().toCharArray();
        // Only a mask of 0 produces the single character "0", so it goes straight to applyFlags(0)
        // whatever the mediaType is. A mask of 1 is also one character long but falls through to
        // the loop.
        if (bits.length == 1) {
            Character bit = Character.valueOf((char)bits[0]);
            if (bit.equals(Character.valueOf((char)'0'))) {
                this.applyFlags(Character.getNumericValue(bit), displayId);
                return;
            }
        }
        // Bits 5 and 4 are dispatched before the others.
        if (bits.length > 5) {
            if (Character.valueOf((char)bits[5]).equals(Character.valueOf((char)'1'))) {
                flags = (int)Math.pow(2.0, 5.0);
                if (mediaType.equalsIgnoreCase("audio")) {
                    this.applyFlags(flags, displayId);
                }
                if (mediaType.equalsIgnoreCase("video")) {
                    this.handleVideoFlag(flags);
                }
                // 48 is the character '0'. Clearing the bit keeps the loop below from dispatching
                // 32 or 16 a second time.
                bits[5] = 48;
            }
        }
        if (bits.length > 4) {
            if (Character.valueOf((char)bits[4]).equals(Character.valueOf((char)'1'))) {
                flags = (int)Math.pow(2.0, 4.0);
                if (mediaType.equalsIgnoreCase("audio")) {
                    this.applyFlags(flags, displayId);
                }
                if (mediaType.equalsIgnoreCase("video")) {
                    this.handleVideoFlag(flags);
                }
                bits[4] = 48;
            }
        }
        // The remaining bits are sent lowest first. For a mask of 52 (binary 110100), audio gets
        // 32 and then 16 from the steps above, then 4 from this loop, so the stops run before
        // startEncoder. A negative mask gives 32 characters, and bit 31 casts 2^31 to
        // Integer.MAX_VALUE, which falls to the default case.
        int index = 0;
        while (index < bits.length) {
            if (Character.valueOf((char)bits[index]).equals(Character.valueOf((char)'1'))) {
                flags = (int)Math.pow(2.0, index);
                if (mediaType.equalsIgnoreCase("audio")) {
                    this.applyFlags(flags, displayId);
                }
                if (mediaType.equalsIgnoreCase("video")) {
                    this.handleVideoFlag(flags);
                }
            }
            ++index;
        }
    }

    /**
     * Sets up and starts the receive side: it resolves the format, creates and configures a
     * decoder, sizes the frame buffers, then starts the decoder and the player.
     */
    public final void startDecoder(int displayId) {
        AudioCodec audioCodec = this.codecEngine;
        if (audioCodec == null) {
            return;
        }
        // Only display id 21 sets the codec's playback flag. Any other id clears it.
        boolean playbackFlag = 21 == displayId;
        int sessionId = (int)this.timestamp;
        JicMediaInfo jicMediaInfo = this.mediaInfo;
        AppLogger.getInstance().getClass();
        audioCodec.playbackFlag = playbackFlag;
        // A decoder that is still running is stopped first, so that the codec can be rebuilt with
        // the new format.
        if (CodecState.RUNNING == audioCodec.state) {
            audioCodec.stopPlayback(sessionId);
        }
        audioCodec.jicMediaInfo = jicMediaInfo;
        // These defaults, AMR-WB at 16000 Hz and 23850 bps, stay in force when there is no media
        // info or when the codec details report MEDIA_CODEC_UNKNOWN.
        int defaultSampleRate = 16000;
        audioCodec.bufferSize = 16000;
        int bitRate = 23850;
        String mimeType = "audio/amr-wb";
        if (jicMediaInfo != null) {
            ((MediaInfo)jicMediaInfo.getMediaInfo().get(0)).getmMediaParams().getmCodecInfo().getCodecName();
            HashMap metadata = audioCodec.jioMediaInfo;
            String detailsMimeType = ((MediaFormatDetails)GeneralUtils.getCodecValue((MediaInfo)jicMediaInfo.getMediaInfo().get(0), metadata)).getMimeType();
            try {
                if (!detailsMimeType.equalsIgnoreCase("MEDIA_CODEC_UNKNOWN")) {
                    mimeType = detailsMimeType;
                }
                // If creation throws, the exception is only logged and the decoder field keeps
                // whatever value it held before.
                audioCodec.decoder = MediaCodec.createDecoderByType((String)mimeType);
            }
            catch (IOException iOException) {
                AppLogger appLogger = AppLogger.getInstance();
                iOException.getMessage();
                appLogger.getClass();
            }
            // The sample rate changes only when the details report a positive rate. A positive
            // rate with an unknown mime type still resolves to 16000.
            if (((MediaFormatDetails)GeneralUtils.getCodecValue((MediaInfo)jicMediaInfo.getMediaInfo().get(0), metadata)).getSampleRate() > 0) {
                audioCodec.bufferSize = !detailsMimeType.equalsIgnoreCase("MEDIA_CODEC_UNKNOWN")
                        ? ((MediaFormatDetails)GeneralUtils.getCodecValue((MediaInfo)jicMediaInfo.getMediaInfo().get(0), metadata)).getSampleRate()
                        : defaultSampleRate;
            }
            // getAmrModeIndex returns -1 when it cannot pick a value, and in that case the default
            // bitrate is kept.
            int modeBitRate = audioCodec.getAmrModeIndex(jicMediaInfo, detailsMimeType);
            if (modeBitRate != -1) {
                bitRate = modeBitRate;
            }
            if (!detailsMimeType.equalsIgnoreCase("MEDIA_CODEC_UNKNOWN")) {
                mimeType = detailsMimeType;
            }
        } else {
            try {
                audioCodec.decoder = MediaCodec.createDecoderByType("audio/amr-wb");
            }
            catch (IOException iOException) {
                AppLogger appLogger = AppLogger.getInstance();
                iOException.getMessage();
                appLogger.getClass();
            }
        }
        // One 20 ms frame of 16-bit mono PCM.
        int frameSize = audioCodec.bufferSize * 20 / 1000 * 2;
        audioCodec.buffer = new byte[frameSize];
        Arrays.fill(audioCodec.rawBuffer = new byte[frameSize], (byte)0);
        MediaCodec decoder = audioCodec.decoder;
        if (decoder != null) {
            int sampleRate = audioCodec.bufferSize;
            // Mono at the resolved rate and bitrate. The final 0 in configure sets the codec up as
            // a decoder.
            MediaFormat format = new MediaFormat();
            format.setString("mime", mimeType);
            format.setInteger("sample-rate", sampleRate);
            format.setInteger("bitrate", bitRate);
            format.setInteger("channel-count", 1);
            decoder.configure(format, null, null, 0);
        }
        // The player is initialised before the decoder starts when the player interface is used,
        // and only after a successful start otherwise (see below).
        if (audioCodec.usePlayerInterface) {
            audioCodec.initPlayer(sessionId, audioCodec.bufferSize);
        }
        AudioCodec startedCodec = this.codecEngine;
        AppLogger.getInstance().getClass();
        MediaCodec startedDecoder = startedCodec.decoder;
        // When no decoder could be created, the method stops here, so the frame buffers are
        // already resized but nothing is started.
        if (startedDecoder == null) {
            return;
        }
        try {
            startedDecoder.start();
            // Playback is marked unpaused only after start() returns. An IllegalStateException
            // from start() is logged and leaves paused unchanged.
            AudioBufferPool.getInstance().enabled = false;
            if (!startedCodec.usePlayerInterface) {
                startedCodec.initPlayer(sessionId, startedCodec.bufferSize);
            }
            startedCodec.paused = false;
            AppLogger appLogger = AppLogger.getInstance();
            Objects.toString(startedCodec.decoder);
            appLogger.getClass();
        }
        catch (IllegalStateException illegalStateException) {
            AppLogger appLogger = AppLogger.getInstance();
            illegalStateException.getMessage();
            appLogger.getClass();
        }
    }

    /**
     * Sets up and starts the send side: it resolves the format, creates and configures the
     * encoder, opens the recorder once when the codec is INITIAL, then starts the encoder and the
     * capture. Nothing happens once pendingState is RUNNING.
     */
    public final void startEncoder() {
        AudioCodec audioCodec = this.codecEngine;
        if (audioCodec == null) {
            return;
        }
        int sessionId = (int)this.timestamp;
        JicMediaInfo jicMediaInfo = this.mediaInfo;
        AppLogger.getInstance().getClass();
        if (audioCodec.pendingState != CodecState.RUNNING) {
            audioCodec.jicMediaInfo = jicMediaInfo;
            audioCodec.bufferSize = 16000;
            // Placeholder frame buffer. It is replaced by the size worked out from the rate once
            // an encoder has been configured.
            audioCodec.buffer = new byte[640];
            String mimeType = "audio/amr-wb";
            int bitRate;
            if (jicMediaInfo != null) {
                HashMap metadata = audioCodec.jioMediaInfo;
                MediaFormatDetails details = (MediaFormatDetails)GeneralUtils.getCodecValue((MediaInfo)jicMediaInfo.getMediaInfo().get(0), metadata);
                Objects.requireNonNull(details);
                if (!details.getMimeType().equalsIgnoreCase("MEDIA_CODEC_UNKNOWN")) {
                    MediaFormatDetails knownDetails = (MediaFormatDetails)GeneralUtils.getCodecValue((MediaInfo)jicMediaInfo.getMediaInfo().get(0), metadata);
                    Objects.requireNonNull(knownDetails);
                    mimeType = knownDetails.getMimeType();
                }
                audioCodec.mimeType = mimeType;
                MediaFormatDetails rateDetails = (MediaFormatDetails)GeneralUtils.getCodecValue((MediaInfo)jicMediaInfo.getMediaInfo().get(0), metadata);
                Objects.requireNonNull(rateDetails);
                int sampleRate;
                // Unlike the decoder, this path does not check that the reported rate is positive.
                // A known mime type uses whatever rate the details give.
                if (rateDetails.getMimeType().equalsIgnoreCase("MEDIA_CODEC_UNKNOWN")) {
                    sampleRate = 16000;
                } else {
                    MediaFormatDetails knownRateDetails = (MediaFormatDetails)GeneralUtils.getCodecValue((MediaInfo)jicMediaInfo.getMediaInfo().get(0), metadata);
                    Objects.requireNonNull(knownRateDetails);
                    sampleRate = knownRateDetails.getSampleRate();
                }
                audioCodec.bufferSize = sampleRate;
                bitRate = audioCodec.getAmrModeIndex(jicMediaInfo, audioCodec.mimeType);
                if (bitRate == -1) {
                    bitRate = 23850;
                }
            } else {
                audioCodec.mimeType = "audio/amr-wb";
                bitRate = 23850;
            }
            // bufferCapacity carries the chosen bitrate. The recorder thread below compares it
            // with its own bitRate to decide whether to reopen.
            audioCodec.bufferCapacity = bitRate;
            MediaFormat format = new MediaFormat();
            format.setString("mime", audioCodec.mimeType);
            format.setInteger("sample-rate", audioCodec.bufferSize);
            format.setInteger("channel-count", 1);
            format.setInteger("bitrate", bitRate);
            try {
                audioCodec.encoder = MediaCodec.createEncoderByType((String)audioCodec.mimeType);
                AppLogger.getInstance().getClass();
            }
            catch (Exception exception) {
                // Creation failures of any kind end here, and the encoder field keeps its previous
                // value.
                kotlin.collections.a_2.t(exception);
            }
            MediaCodec encoder = audioCodec.encoder;
            if (encoder != null) {
                // The flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE, which sets the codec up as an
                // encoder.
                encoder.configure(format, null, null, 1);
                audioCodec.buffer = new byte[audioCodec.bufferSize * 20 / 1000 * 2];
            } else {
                AppLogger.getInstance().getClass();
            }
            // The recorder is set up only while pendingState is INITIAL. Other non-running states
            // skip straight to starting the encoder.
            if (audioCodec.pendingState == CodecState.INITIAL) {
                boolean jtcCall = jicMediaInfo != null && ((MediaInfo)jicMediaInfo.getMediaInfo().get(0)).getmMediaParams().isJtcCall();
                AppLogger appLogger = AppLogger.getInstance();
                Objects.toString(audioCodec.pendingState);
                appLogger.getClass();
                // 16 and 2 are AudioFormat.CHANNEL_IN_MONO and ENCODING_PCM_16BIT, the same mono
                // 16-bit layout the frame size assumes.
                int minBufferSize = AudioRecord.getMinBufferSize(audioCodec.bufferSize, 16, 2);
                if (audioCodec.usePlayerInterface) {
                    audioCodec.metadata.createAudioRecorderInterface(sessionId, audioCodec.buffer.length, audioCodec.bufferSize, minBufferSize, jtcCall);
                } else {
                    // One static AudioRecorderThread is shared by every codec and is created with
                    // 16000 Hz, 20 ms frames and 23850 bps. A new codec takes the shared instance
                    // over, settings included.
                    if (audioCodec.recorder == null) {
                        AudioRecorderThread instance = AudioRecorderThread.instance;
                        if (instance == null) {
                            instance = new AudioRecorderThread();
                            instance.initialized = false;
                            instance.sendEnabled = false;
                            instance.recording = false;
                            instance.audioRecord = null;
                            instance.buffer = null;
                            instance.running = false;
                            instance.sampleRate = 16000;
                            instance.encoding = 20;
                            instance.bitRate = 23850;
                            AudioRecorderThread.instance = instance;
                        }
                        audioCodec.recorder = instance;
                    }
                    AudioRecorderThread audioRecorderThread = audioCodec.recorder;
                    // Each setting is compared before it is overwritten, so a change since the
                    // previous call sets initialized and forces the reopen below.
                    if (!"RAW".equals(AudioRecorderThread.mimeType)) {
                        audioRecorderThread.initialized = true;
                    }
                    audioRecorderThread.sendEnabled = true;
                    AudioRecorderThread.mimeType = "RAW";
                    AudioRecorderThread configuredThread = audioCodec.recorder;
                    configuredThread.audioCodec = audioCodec;
                    int capacity = audioCodec.bufferCapacity;
                    if (configuredThread.bitRate != capacity) {
                        configuredThread.initialized = true;
                    }
                    configuredThread.bitRate = capacity;
                    int sampleRate = audioCodec.bufferSize;
                    if (configuredThread.sampleRate != sampleRate) {
                        configuredThread.initialized = true;
                    }
                    configuredThread.sampleRate = sampleRate;
                    if (configuredThread.encoding != 20) {
                        configuredThread.initialized = true;
                    }
                    configuredThread.encoding = 20;
                    // initialized serves as a restart request here. Any change detected above, or a
                    // recorder that is not yet recording, closes and reopens the AudioRecord;
                    // otherwise the existing one keeps going.
                    if (!configuredThread.recording || configuredThread.initialized) {
                        configuredThread.recording = false;
                        configuredThread.initialized = false;
                        if (configuredThread.audioRecord != null) {
                            configuredThread.release();
                        }
                        try {
                            // Audio sources tried in order until one initializes.
                            int[] audioSources = new int[]{7, 1, 0, 5, 6};
                            // The shared record buffer only grows, and it grows to the next
                            // multiple of 1024 strictly above the minimum: a minimum of 1280 gives
                            // 2048, and 2048 gives 3072.
                            int recorderMinBufferSize = AudioRecord.getMinBufferSize(configuredThread.sampleRate, 16, 2);
                            configuredThread.minBufferSize = recorderMinBufferSize;
                            if (AudioRecorderThread.recordBufferSize < recorderMinBufferSize) {
                                AudioRecorderThread.recordBufferSize = (recorderMinBufferSize / 1024 + 1) * 1024;
                            }
                            for (int index = 0; index < 5; index++) {
                                int audioSource = audioSources[index];
                                try {
                                    // A state of 1 is AudioRecord.STATE_INITIALIZED. Any other
                                    // state, or a constructor exception, discards that source and
                                    // moves on to the next one.
                                    if ((configuredThread.audioRecord = new AudioRecord(audioSource, configuredThread.sampleRate, 16, 2, AudioRecorderThread.recordBufferSize)).getState() != 1) {
                                        configuredThread.audioRecord = null;
                                    }
                                }
                                catch (Exception exception) {
                                    configuredThread.audioRecord = null;
                                }
                                if (configuredThread.audioRecord != null) {
                                    break;
                                }
                            }
                            // If no source initialised, audioRecord is null here, and the
                            // resulting exception is caught and logged below. The thread is still
                            // marked recording afterwards.
                            configuredThread.audioRecord.startRecording();
                        }
                        catch (Exception exception) {
                            AppLogger recorderLogger = AppLogger.getInstance();
                            exception.toString();
                            recorderLogger.getClass();
                        }
                        // encoding is the frame length in ms, so the defaults give 16000*20/1000*2
                        // = 640 bytes, matching the codec's frame buffer.
                        configuredThread.buffer = ByteBuffer.allocateDirect(configuredThread.bufferSize = configuredThread.sampleRate * configuredThread.encoding / 1000 * 2);
                        int chunkSize = configuredThread.bufferSize;
                        int chunkSampleRate = configuredThread.sampleRate;
                        int chunkMinBufferSize = configuredThread.minBufferSize;
                        AudioCodec bridge = configuredThread.audioCodec;
                        // The AGC interface is given the same frame size, sample rate and minimum
                        // buffer that the recorder now uses.
                        if (bridge != null) {
                            bridge.agcEnabled = true;
                            bridge.metadata.createAgcInterface(bridge.sessionId, chunkSize, chunkSampleRate, chunkMinBufferSize, false);
                        }
                        configuredThread.recording = true;
                    }
                }
            }
        }
        AudioCodec startedCodec = this.codecEngine;
        boolean jtcCall = this.mediaInfo != null && ((MediaInfo)this.mediaInfo.getMediaInfo().get(0)).getmMediaParams().isJtcCall();
        AppLogger.getInstance().getClass();
        // Checked again here, so a call made while the encoder runs does no set-up and no start.
        if (startedCodec.pendingState == CodecState.RUNNING) {
            return;
        }
        MediaCodec startedEncoder = startedCodec.encoder;
        // Without an encoder, neither the recorder thread nor the recorder interface is started.
        if (startedEncoder == null) {
            AppLogger.getInstance().getClass();
            return;
        }
        try {
            startedEncoder.start();
            AppLogger.getInstance().getClass();
        }
        catch (IllegalStateException illegalStateException) {
            AppLogger appLogger = AppLogger.getInstance();
            illegalStateException.getMessage();
            appLogger.getClass();
        }
        catch (Exception exception) {
            kotlin.collections.a_2.t(exception);
        }
        // The player-interface path starts capture through the codec's metadata interface with the
        // call's JTC flag. The other path runs the shared thread.
        if (startedCodec.usePlayerInterface) {
            startedCodec.metadata.startRecordingInterface(sessionId, jtcCall);
        } else {
            // On this path recorder must already be set, by the INITIAL set-up above or by an
            // earlier call. running keeps the thread from being started a second time when the
            // encoder is restarted.
            AudioRecorderThread audioRecorderThread = startedCodec.recorder;
            // running is the recorder loop's flag: set before start() so the loop does not end at
            // once.
            if (!audioRecorderThread.running) {
                audioRecorderThread.running = true;
                audioRecorderThread.start();
            }
        }
        // These flags are set even if starting the encoder threw, because both catch blocks only
        // log.
        startedCodec.stopped = false;
        startedCodec.recording = true;
    }

    /**
     * Asks the video encoder, when one exists, to produce a sync frame next through MediaCodec's
     * request-sync parameter. If there is no encoder, the request is only logged.
     */
    public final void requestSyncFrame() {
        VideoCodecManager videoCodecManager = this.session;
        if (videoCodecManager.encoder != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("request-sync", 0);
            videoCodecManager.encoder.setParameters(bundle);
        } else {
            AppLogger.getInstance().getClass();
        }
    }

    /**
     * Accepts the same single-bit values as applyFlags, but every case only fetches the logger, so
     * video commands change no codec state.
     */
    public final void handleVideoFlag(int flag) {
        AppLogger appLogger = AppLogger.getInstance();
        ((MediaInfo)this.mediaInfo.getMediaInfo().get(1)).getMediaHandle();
        appLogger.getClass();
        switch (flag) {
            case 512: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 256: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 128: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 64: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 32: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 16: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 8: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 4: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 2: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 1: {
                AppLogger.getInstance().getClass();
                break;
            }
            case 0: {
                AppLogger.getInstance().getClass();
                break;
            }
            default: {
                AppLogger.getInstance().getClass();
                break;
            }
        }
    }
}
