/*
 * Runs one session's hardware video codecs: a MediaCodec decoder that draws incoming packets onto
 * a SurfaceTexture, and a MediaCodec encoder that takes frames from an input surface drawn by the
 * VideoEncoder's EncoderThread. Both sides take their mime type and size from media entry 1 of a
 * JicMediaInfo, looked up in formatMap. startDecoder and startEncoder build a codec only when none
 * exists; a later call whose entry gives a different size stops the codec, waits 200 ms and calls
 * itself again to rebuild. Encoder callbacks run on their own HandlerThread, which stopEncoder
 * quits along with the orientation listener that startEncoder enabled. The decoding flag is shared
 * with VideoDecoderThread, which checks it on every frame.
 */
package camera;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Choreographer;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.widget.RelativeLayout;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.analytics.MediaDetailsLoader;
import app.analytics.MediaInfoNotifier;
import app.util.GeneralUtils;
import app.video.gl.CameraPreviewListener;
import app.video.gl.EncoderTask;
import app.video.gl.EncoderThread;
import app.video.gl.VideoEncoder;

import com.galsavik.jse.App;
import com.galsavik.jse.util.mediaIntegration.model.DecoderFormatChangeInfo;
import com.vallelia.android.juiceinterface.JicMediaInfo;

import java.io.IOException;
import java.util.HashMap;

public final class VideoCodecManager {
    public final int sessionId;
    /**
     * Encoder size used when startEncoder gets null media info; otherwise replaced by
     * widthOf/heightOf, and compared with new media info to decide whether to restart.
     */
    public int encoderWidth = 320;
    public int encoderHeight = 240;
    /**
     * Set from media entry 1 in startEncoder; stays -1 until an encoder is started with media
     * info.
     */
    public int mediaHandle = -1;
    public VideoDecoderThread decoderThread;
    public MediaCodec encoder;
    public final MultiRoleHolder listener;
    public Handler handler = null;
    public HandlerThread handlerThread = null;
    /**
     * Replaced in the constructor by the MediaDetailsLoader table, which every getCodecValue
     * lookup here and in VideoDecoderThread reads.
     */
    public HashMap formatMap = new HashMap<>();
    /**
     * When true at startEncoder time, the surface encoder is enabled and a sync frame is requested
     * right after configuration.
     */
    public boolean requestSync = false;
    public final OrientationListener orientationListener;
    public SurfaceTexture surfaceTexture = null;
    public int counter = 0;
    public final VideoEncoder surfaceEncoder;
    public RelativeLayout previewLayout;
    private Surface decoderSurface;


    public volatile boolean pendingRestart;
    public boolean encoderReady;
    /**
     * Read on every frame by VideoDecoderThread.doFrame; set only after the decoder has started
     * and cleared first thing in stopDecoder.
     */
    public volatile boolean decoding;
    /**
     * Sized for 1280×720 at 3 bytes per pixel, so 2,764,800 bytes.
     */
    public final byte[] frameBuffer = new byte[(1280 * 720 * 3)];

    /**
     * A zero width or height is dropped, so a format change that carries no size never reaches
     * MediaInfoNotifier.
     */
    public static void notifyFormatChanged(VideoCodecManager videoCodecManager, int width, int height) {
        if (width != 0 && height != 0) {
            DecoderFormatChangeInfo decoderFormatChangeInfo = new DecoderFormatChangeInfo();
            decoderFormatChangeInfo.setHeight(height);
            decoderFormatChangeInfo.setWidth(width);
            MediaInfoNotifier.getInstance().setOutputFormat(decoderFormatChangeInfo);
            AppLogger.getInstance();
        }
    }

    public VideoCodecManager(int sessionId, MultiRoleHolder multiRoleHolder) {
        this.sessionId = sessionId;
        // The loader singleton is created on demand so that formatMap is filled before
        // widthOf/heightOf can be called.
        if (MediaDetailsLoader.instance == null) {
            MediaDetailsLoader.instance = new MediaDetailsLoader();
        }
        formatMap = MediaDetailsLoader.instance.load();
        listener = multiRoleHolder;
        // The VideoEncoder gets a main-looper handler and a MultiRoleHolder pointing back to this
        // manager; the orientation listener starts disabled until startEncoder enables it.
        surfaceEncoder = new VideoEncoder(new CameraPreviewListener(App.instance, 0), App.instance);
        Handler handler = new Handler(Looper.getMainLooper());
        MultiRoleHolder holder = new MultiRoleHolder(this, 19);
        surfaceEncoder.holder = holder;
        surfaceEncoder.handler = handler;
        orientationListener = new OrientationListener(this, App.instance, 0);
    }

    public final int heightOf(JicMediaInfo mediaInfo) {
        // If entry 1's mime type is unknown in formatMap, the height falls back to 1280 and
        // widthOf falls back to 720, which gives a 720×1280 default that matches
        // VideoDecoderThread's own lookup.
        return GeneralUtils.getCodecValue(mediaInfo.getMediaInfo().get(1), formatMap).getMimeType().equalsIgnoreCase("MEDIA_CODEC_UNKNOWN") ? 1280 : GeneralUtils.getCodecValue(mediaInfo.getMediaInfo().get(1), formatMap).getHeight();
    }

    public final int widthOf(JicMediaInfo mediaInfo) {
        return GeneralUtils.getCodecValue(mediaInfo.getMediaInfo().get(1), formatMap).getMimeType().equalsIgnoreCase("MEDIA_CODEC_UNKNOWN") ? 720 : GeneralUtils.getCodecValue(mediaInfo.getMediaInfo().get(1), formatMap).getWidth();
    }

    public final void startDecoder(JicMediaInfo jicMediaInfo, SurfaceTexture texture) {
        AppLogger.getInstance();
        // Only one decoder thread exists at a time; a repeat call with the same size does nothing.
        if (decoderThread == null) {
            VideoDecoderThread videoDecoderThread = new VideoDecoderThread(this, jicMediaInfo);
            decoderThread = videoDecoderThread;
            videoDecoderThread.setName("VideoDecoderThread");
            // running is set before start() so that the first doFrame does not return at once;
            // run() is empty, so the decoding work happens in doFrame on the Choreographer of the
            // thread that calls this method.
            decoderThread.running = true;
            decoderThread.start();
            VideoDecoderThread thread = decoderThread;
            // Setup runs on the caller's thread and begins with the encoder's size as the default
            // decoder size.
            if (!thread.owner.decoding) {
                thread.width = thread.owner.encoderWidth;
                thread.height = thread.owner.encoderHeight;
                String mimeType = "video/avc";
                // Entry 1 is used only when more than one entry exists; otherwise an encoder at
                // 320×240 yields a video/avc decoder at 320×240.
                if (thread.mediaInfo != null && thread.mediaInfo.getMediaInfo().size() > 1) {
                    if (!GeneralUtils.getCodecValue(thread.mediaInfo.getMediaInfo().get(1), thread.owner.formatMap).getMimeType().equalsIgnoreCase("MEDIA_CODEC_UNKNOWN")) {
                        mimeType = GeneralUtils.getCodecValue(thread.mediaInfo.getMediaInfo().get(1), thread.owner.formatMap).getMimeType();
                    }
                    thread.width = thread.widthOf(thread.mediaInfo);
                    thread.height = thread.heightOf(thread.mediaInfo);
                    AppLogger.getInstance();
                    thread.mediaInfo.getMediaInfo().get(1).getmMediaParams().getmCodecInfo().getCodecName();
                }
                MediaFormat format = MediaFormat.createVideoFormat(mimeType, thread.width, thread.height);

                try {
                    // If creation throws, decoder stays null, configure below throws and the
                    // generic catch logs it, so decoding stays false and each doFrame returns
                    // early.
                    thread.decoder = MediaCodec.createDecoderByType(mimeType);
                    AppLogger.getInstance();
                } catch (IOException e) {
                    AppLogger.getInstance();
                }

                try {
                    // Kept in a field so stopDecoder can release the surface after releasing the
                    // codec.
                    decoderSurface = new Surface(texture);
                    thread.decoder.configure(format, decoderSurface, null, 0);
                    thread.decoder.start();
                    thread.owner.decoding = true;
                } catch (IllegalStateException e) {
                    AppLogger.getInstance();
                } catch (Exception e) {
                    kotlin.collections.a_2.t(e);
                }
                // doFrame posts itself again on every frame, so this one post starts the per-frame
                // loop.
                Choreographer.getInstance().postFrameCallback(thread);
            }
        } else if (decoderThread.mediaInfo != null && (decoderThread.width != decoderThread.widthOf(jicMediaInfo) || decoderThread.height != decoderThread.heightOf(jicMediaInfo))) {
            stopDecoder();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                AppLogger.getInstance();
            }
            // stopDecoder has set decoderThread to null, so this call takes the creation branch.
            startDecoder(jicMediaInfo, texture);
        }
    }

    public final void startEncoder(JicMediaInfo jicMediaInfo) {
        String mimeType;
        long bitRate;
        int frameRate;
        int level;
        AppLogger.getInstance();
        if (encoder == null) {
            mimeType = "video/avc";
            // These defaults of 15 fps and 384000 bit/s remain whenever the level check below
            // matches nothing.
            short fps = 15;
            long rate = 384000;
            if (jicMediaInfo != null) {
                mediaHandle = jicMediaInfo.getMediaInfo().get(1).getMediaHandle();
                if (!GeneralUtils.getCodecValue(jicMediaInfo.getMediaInfo().get(1), formatMap).getMimeType().equalsIgnoreCase("MEDIA_CODEC_UNKNOWN")) {
                    mimeType = GeneralUtils.getCodecValue(jicMediaInfo.getMediaInfo().get(1), formatMap).getMimeType();
                }
                if (!GeneralUtils.getCodecValue(jicMediaInfo.getMediaInfo().get(1), formatMap).getMimeType().equalsIgnoreCase("MEDIA_CODEC_UNKNOWN")) {
                    GeneralUtils.getCodecValue(jicMediaInfo.getMediaInfo().get(1), formatMap).getPresentationTimeUs();
                }
                encoderWidth = widthOf(jicMediaInfo);
                encoderHeight = heightOf(jicMediaInfo);
                // Map the fmtp level-idc to the matching AVC level
                int avcLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel1;
                // The level-idc is turned into hex and matched by substring, with "c" checked
                // first: 12 gives "c" and Level 1.2, 22 gives "16" and Level 2.2, 31 gives "1f"
                // and Level 3.1. Only these cases take the bitrate and frame rate from codec info;
                // 30 ("1e") keeps Level 1, 384000 and 15.
                String hexString = Integer.toHexString(jicMediaInfo.getMediaInfo().get(1).getmMediaParams().getmCodecInfo().getVideoParams().getFmtp().getLevelIdc());
                if (hexString.contains("c")) {
                    avcLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel12;
                    rate = jicMediaInfo.getMediaInfo().get(1).getmMediaParams().getmCodecInfo().getBitRate();
                    fps = jicMediaInfo.getMediaInfo().get(1).getmMediaParams().getmCodecInfo().getVideoParams().getFrameRate();
                } else if (hexString.contains("16")) {
                    avcLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel22;
                    rate = jicMediaInfo.getMediaInfo().get(1).getmMediaParams().getmCodecInfo().getBitRate();
                    fps = jicMediaInfo.getMediaInfo().get(1).getmMediaParams().getmCodecInfo().getVideoParams().getFrameRate();
                } else if (hexString.contains("1f")) {
                    avcLevel = MediaCodecInfo.CodecProfileLevel.AVCLevel31;
                    rate = jicMediaInfo.getMediaInfo().get(1).getmMediaParams().getmCodecInfo().getBitRate();
                    fps = jicMediaInfo.getMediaInfo().get(1).getmMediaParams().getmCodecInfo().getVideoParams().getFrameRate();
                }
                AppLogger.getInstance();
                jicMediaInfo.getMediaInfo().get(1).getmMediaParams().getmCodecInfo().getCodecName();
                level = avcLevel;
                bitRate = rate;
                frameRate = fps;
            } else {
                level = MediaCodecInfo.CodecProfileLevel.AVCLevel1;
                bitRate = 384000L;
                frameRate = 15;
            }
            MediaFormat format = MediaFormat.createVideoFormat(mimeType, encoderWidth, encoderHeight);
            // A width of 1280 or 720 uses this fixed bitrate instead of the negotiated one.
            if (encoderWidth == 1280 || encoderWidth == 720) {
                format.setInteger("bitrate", 3968992);
            } else {
                format.setInteger("bitrate", (int) bitRate);
            }
            format.setInteger("frame-rate", frameRate);
            // Surface input means frames arrive through the surface created below rather than
            // through byte buffers.
            format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger("profile", MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
            format.setInteger("level", level);
            format.setInteger("bitrate-mode", MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
            // The interval is in seconds, so a key frame is produced every 5 s.
            format.setInteger("i-frame-interval", 5);
            AppLogger.getInstance();
            try {
                // On failure encoder stays null; configure below then throws on the null codec and
                // the final catch logs it, so a later call retries creation.
                encoder = MediaCodec.createEncoderByType(mimeType);
            } catch (IOException e) {
                GeneralUtils.logIOException(e);
            }
            OrientationEventListener orientationEventListener = orientationListener;
            if (orientationEventListener != null) {
                orientationEventListener.enable();
            }
            MediaCodec mediaCodec = encoder;
            if (mediaCodec != null) {
                // The callback thread is created once and reused across restarts until stopEncoder
                // quits it.
                if (handlerThread == null) {
                    handlerThread = new HandlerThread("VideoEncoderThread");
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
                // MediaCodec requires the callback to be set before configure for asynchronous
                // mode.
                mediaCodec.setCallback(new VideoEncoderCallback(this), handler);
            } else {
                AppLogger.getInstance();
            }
            try {
                mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                // An input surface can only be created after configure.
                Surface inputSurface = encoder.createInputSurface();

                VideoEncoder videoEncoder = surfaceEncoder;
                if (inputSurface == null) {
                    AppLogger.getInstance();
                } else {
                    int surfaceWidth = encoderWidth;
                    int surfaceHeight = encoderHeight;

                    AppLogger.getInstance();
                    // Stop the previous encoder thread before switching to the new input surface
                    EncoderThread encoderThread = videoEncoder.encoderThread;
                    if (encoderThread != null) {
                        videoEncoder.paused = true;
                        encoderThread.handler.post(new EncoderTask(videoEncoder, 0));
                        // The old thread is dropped from the field without being joined; the
                        // posted task runs on its own handler.
                        videoEncoder.encoderThread = null;
                    }
                    videoEncoder.inputSurface = inputSurface;
                    EncoderThread encoderThread2 = new EncoderThread(videoEncoder);
                    videoEncoder.encoderThread = encoderThread2;
                    encoderThread2.start();
                    videoEncoder.width = surfaceWidth;
                    videoEncoder.height = surfaceHeight;
                }
                boolean z = requestSync;
                if (z) {
                    videoEncoder.encodeEnabled = z;
                    // The encoder is asked for a sync frame, as for a PLI (MediaCodecController
                    // .requestSyncFrame), so the far end can start decoding at once.
                    Bundle params = new Bundle();
                    params.putInt("request-sync", 0);
                    encoder.setParameters(params);
                }
            } catch (Exception e) {
                kotlin.collections.a_2.t(e);
            }
        } else if (jicMediaInfo != null && (encoderWidth != widthOf(jicMediaInfo) || encoderHeight != heightOf(jicMediaInfo))) {
            // Passing false removes only the encoder from the camera while the app is in the
            // foreground, so the self preview stays.
            stopEncoder(false);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                AppLogger.getInstance();
            }
            startEncoder(jicMediaInfo);
        }
    }

    public final void stopDecoder() {
        AppLogger.getInstance();
        // Cleared first so that doFrame stops using the codec before it is flushed and released.
        decoding = false;
        AudioBufferPool.getNodePool().enabled = true;
        VideoDecoderThread videoDecoderThread = decoderThread;
        if (videoDecoderThread != null) {
            // Once running is false, the next doFrame does not post itself again, which ends the
            // frame loop.
            videoDecoderThread.running = false;
            VideoDecoderThread thread = decoderThread;
            MediaCodec decoder = thread.decoder;
            if (decoder != null) {
                try {
                    // Stop and release are in separate try blocks, so a failed stop still releases
                    // the codec.
                    decoder.flush();
                    thread.decoder.stop();
                } catch (Exception e) {
                    kotlin.collections.a_2.t(e);
                }
                try {
                    thread.decoder.release();
                    AppLogger.getInstance();
                } catch (Exception e) {
                    kotlin.collections.a_2.t(e);
                }
                thread.decoder = null;
            }
            if (decoderSurface != null) {
                decoderSurface.release();
                decoderSurface = null;
            }
            try {
                // run() is empty, so join returns as soon as the thread has ended; decoderThread
                // is then cleared so startDecoder can build a new one.
                decoderThread.join();
            } catch (InterruptedException e) {
                AppLogger.getInstance();
            }
            decoderThread = null;
            AppLogger.getInstance();
            return;
        }
        AppLogger.getInstance();
    }

    /**
     * Every step checks for null, so calling this with no encoder still stops the surface encoder
     * thread, the callback thread and the orientation listener.
     */
    public final void stopEncoder(boolean removeSelfPreview) {
        AppLogger.getInstance();
        if (surfaceTexture != null) {
            surfaceTexture = null;
        }
        MediaCodec mediaCodec = encoder;
        if (mediaCodec != null) {
            try {
                mediaCodec.stop();
            } catch (Exception e) {
                kotlin.collections.a_2.t(e);
            }
            try {
                encoder.release();
            } catch (Exception e) {
                kotlin.collections.a_2.t(e);
            }
            encoder = null;

            // Only a call with false while the app is in the foreground keeps the self preview;
            // every other case removes the preview as well.
            if (!removeSelfPreview && App.foreground) {
                CameraController.getInstance().requestAction(CameraAction.REMOVE_ENCODER_ONLY);
            } else {
                CameraController.getInstance().requestAction(CameraAction.REMOVE_ENCODER_AND_REMOVE_SELF_PREVIEW);
            }
            CameraController.getInstance();
            // The 100 ms pause applies only when the camera reports the legacy hardware level.
            if (CameraController.isLegacyHardwareLevel()) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    AppLogger.getInstance();
                }
            }
        }
        VideoEncoder videoEncoder = surfaceEncoder;
        if (videoEncoder != null) {
            videoEncoder.paused = true;
            EncoderThread encoderThread = videoEncoder.encoderThread;
            if (encoderThread != null) {
                encoderThread.handler.post(new EncoderTask(videoEncoder, 0));
                videoEncoder.encoderThread = null;
            }
        }
        if (handlerThread != null) {
            // quitSafely lets callbacks already queued run before the looper exits, and join waits
            // for that before the fields are cleared.
            handlerThread.quitSafely();
            try {
                handlerThread.join();
            } catch (InterruptedException e) {
                AppLogger.getInstance();
            }
            handlerThread = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        OrientationEventListener orientationEventListener = orientationListener;
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }
}
