/*
 * Runs a paired audio or video call screen, driven by a command string array passed in the
 * launching intent under "cmd". onCreate stores that array, wires the views, picks which control
 * row to show from the peer version in the array, closes other call screens through local
 * broadcasts, binds JseForegroundService and starts a one-second call timer. startVideo opens a
 * camera2 device and sets up a video encoder whose input surface is drawn by a PreviewRenderer.
 * startAudio prepares the shared AudioEncoderThread's codec and AudioRecord and starts that
 * thread; the two apply methods update its parameters first. onDestroy clears the call state held
 * in MultiRoleHolder, unbinds the service and releases the camera, session and renderers through
 * releaseResources.
 */
package com.galsavik.jse.mobile.stbpair;

import app.ads.util.ServiceConnectionDispatcher;

import camera.CameraDeviceCallback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Range;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity;
import com.kuassivi.component.RipplePulseRelativeLayout;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Timer;

import app.analytics.AppLogger;

import app.ads3.MultiRoleHolder;

import app.core.DispatchTask;

import app.mediastream.AudioEncoderThread;
import app.mediastream.CallStatusListener;
import app.mediastream.CallbackPoster;
import app.mediastream.CodecOutputCallback;
import app.mediastream.ControlClickListener;
import app.mediastream.DurationRunnable;
import app.mediastream.ElapsedTimerTask;
import app.mediastream.StatusRunnable;
import app.mediastream.SurfaceCallbackAdapter;
import app.mediastream.VideoEncoderConfig;

import app.preview.PreviewHost;
import app.preview.PreviewRenderer;
import app.preview.SurfaceRenderer;

import app.video.gl.CameraPreviewListener;

import app.util.GeneralUtils;

public class Camera2ActivitySTBPair extends BaseActivity implements CallStatusListener{

    public static final int DEFAULT_CODE = 0;
    /**
     * Created during construction, so it posts to the main looper. onDestroy removes
     * durationUpdater from it.
     */
    public final Handler mainHandler = new Handler();
    public LinearLayout bottomActionLayout, versionLessThanJtcLayout;
    public LinearLayout bottomActionLayoutEndBtnVideoAudio;
    public LinearLayout bottomActionLayoutVideo;
    public LinearLayout bottomEndBtnLayoutVideo;
    public LinearLayout layoutVideoCall;
    public RelativeLayout layoutAudioCall;
    public RelativeLayout cameraHeaderLayout;
    public RelativeLayout bottomEndBtnAudioLayout;
    public TextView bottomMuteText;
    public TextView videoMuteText;
    public TextView nameText;
    public ImageView bottomMuteIcon;
    public ImageView videoMuteIcon;
    public ImageView bottomFlipIcon;
    public ImageView bottomFlipIconVersion;
    public ProgressBar progressBarCameraFlip;
    public ProgressBar progressBarCameraFlipVersion;
    public ImageView bottomEndIconVideo;
    public ImageView bottomEndIconAudio;
    public ProgressBar progressBarBottomEndIconVideo;
    public ProgressBar progressBarBottomEndIconAudio;
    public RipplePulseRelativeLayout pulseLayout;
    /**
     * Created only when null in onCreate and cancelled in releaseResources; its task ticks once
     * per second.
     */
    public Timer callTimer;
    /**
     * Read by updateMuteUi to choose the mute or active text, icons and pulse.
     */
    public boolean muted;
    /**
     * When false and the device lists more than one camera, startVideo opens the second id;
     * otherwise it opens the first.
     */
    public boolean useFrontCamera;
    /**
     * Built once in the constructor. It is passed to bindService in onCreate and to unbindService
     * in onDestroy.
     */
    public final ServiceConnectionDispatcher serviceConnection;
    public JseForegroundService foregroundService2;
    /**
     * onDestroy unbinds only while this is true and then clears it. Unbinding a connection that is
     * not bound makes unbindService throw IllegalArgumentException.
     */
    public boolean serviceBound;
    public boolean started;
    public android.hardware.camera2.CameraManager cameraManager = null;
    public android.hardware.camera2.CameraDevice cameraDevice = null;
    public CameraCaptureSession captureSession = null;
    public DurationRunnable durationUpdater;
    public Surface previewSurface = null;
    public Surface recordSurface = null;
    public SurfaceTexture previewTexture = null;
    public Surface inputSurface = null;
    public SurfaceTexture surfaceTexture = null;
    public VideoEncoderConfig videoConfig;
    /**
     * Fixed to 20 to 20 by the constructor.
     */
    public Range fpsRange;
    public AudioEncoderThread audioEncoder;
    /**
     * Copy of the "cmd" array, kept only for the call types "AC", "VC" and "AVC";
     * isVersionSupported reads the peer version from it.
     */
    public String[] commandArgs;
    public SurfaceView textureView;
    /**
     * The PreviewRenderer that draws into the video encoder's input surface. startVideo stops it
     * and replaces it on each call.
     */
    public PreviewRenderer audioStreamer;
    /**
     * onPause clears its running flag and releaseResources stops it.
     */
    public PreviewHost videoStreamer;
    /**
     * Kept so that a later startVideo can remove the old holder callback before adding a new one.
     */
    private SurfaceCallbackAdapter surfaceCallback;

    public Camera2ActivitySTBPair() {
        fpsRange = Range.create(20, 20);
        muted = false;
        serviceConnection = new ServiceConnectionDispatcher(this, 1);
        started = false;
    }

    /**
     * Static helper that swaps each flip spinner back to its icon. Each icon and spinner pair is
     * switched only when that icon was found in the layout.
     */
    public static void hideFlipProgress(Camera2ActivitySTBPair activity) {
        if (activity.bottomFlipIcon != null) {
            activity.bottomFlipIcon.setVisibility(View.VISIBLE);
            activity.progressBarCameraFlip.setVisibility(View.GONE);
        }
        if (activity.bottomFlipIconVersion != null) {
            activity.bottomFlipIconVersion.setVisibility(View.VISIBLE);
            activity.progressBarCameraFlipVersion.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the audio-call layout and audio end button and hides the video rows. false does
     * the reverse. The background colour of the end-button row follows the mode. Only the true
     * branch touches the version-dependent rows.
     */
    public final void setAudioCallMode(boolean z) {
        if (z) {
            this.layoutAudioCall.setVisibility(View.VISIBLE);
            if (isVersionSupported()) {
                this.bottomActionLayout.setVisibility(View.VISIBLE);
            } else {
                this.versionLessThanJtcLayout.setVisibility(View.GONE);
            }
            this.bottomActionLayoutVideo.setVisibility(View.GONE);
            this.bottomEndBtnLayoutVideo.setVisibility(View.GONE);
            this.bottomEndBtnAudioLayout.setVisibility(View.VISIBLE);
            this.layoutVideoCall.setVisibility(View.GONE);
            this.bottomActionLayoutEndBtnVideoAudio.setBackgroundColor(getResources().getColor(R.color.camera_pair_audio_background_color, null));
            return;
        }
        this.layoutAudioCall.setVisibility(View.GONE);
        this.bottomActionLayoutVideo.setVisibility(View.VISIBLE);
        this.bottomEndBtnLayoutVideo.setVisibility(View.VISIBLE);
        this.bottomEndBtnAudioLayout.setVisibility(View.GONE);
        this.layoutVideoCall.setVisibility(View.VISIBLE);
        this.bottomActionLayoutEndBtnVideoAudio.setBackgroundColor(getResources().getColor(R.color.color_home_contact_sync, null));
    }

    /**
     * The checks run in order. With a null str, str2 is shown, or a single space when it is also
     * null. The literal text "null", in any case, shows str_test. A str equal to str_unKnown falls
     * back the same way as null. Anything else is shown as is. For example, ("NULL", "x") shows
     * str_test rather than "x".
     */
    public final void setDisplayName(String str, String str2) {

        if (str == null) {
            if (str2 != null) {
                this.nameText.setText(str2);
            } else {
                this.nameText.setText(" ");
            }
        } else if (str.equalsIgnoreCase("null")) {
            this.nameText.setText(R.string.str_test);
        } else if (str.equalsIgnoreCase(getString(R.string.str_unKnown))) {
            if (str2 != null) {
                this.nameText.setText(str2);
            } else {
                this.nameText.setText(" ");
            }
        } else {
            this.nameText.setText(str);
        }
    }

    /**
     * i goes to the bottom-row mute icon and i2 to the video-row icon, so both rows always change
     * together.
     */
    public final void setMuteIcons(int i, int i2) {
        this.bottomMuteIcon.setImageResource(i);
        this.videoMuteIcon.setImageResource(i2);
    }

    public final void setMuteText(String str) {
        this.bottomMuteText.setText(str);
        this.videoMuteText.setText(str);
    }

    public final void setPulseAnimation(boolean z) {
        if (z) {
            this.pulseLayout.startPulse();
        } else {
            this.pulseLayout.stopPulse();
        }
    }

    /**
     * Posts StatusRunnable in mode 0 to the UI thread. applyParamsAndNotify posts the same
     * runnable in mode 1.
     */
    public final synchronized void postStatusUpdate(boolean z,
                                                 String[] strArr) {
        runOnUiThread(new StatusRunnable(this, z, strArr, 0));
    }

    /**
     * Locks the activity so that two threads cannot both close the session. Clearing the field
     * makes later calls no-ops.
     */
    public final void closeCaptureSession() {
        synchronized (this) {
            if (this.captureSession != null) {
                this.captureSession.close();
                this.captureSession = null;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The in-progress flag is raised before the command is checked. It is lowered again on the
        // finish path so that a launch without "cmd" does not leave it set.
        super.onCreate(bundle);
        AppLogger.getInstance().getClass();
        setContentView(R.layout.activity_stb_pair_camera);
        MultiRoleHolder.getInstance().setCameraCallProgressState(true);
        Bundle extras = getIntent().getExtras();
        // Both a missing extras bundle and a missing "cmd" array end the activity before any view
        // or service is set up.
        String[] cmd = extras != null ? extras.getStringArray("cmd") : null;
        if (cmd != null) {
            storeCommand(cmd);
        } else {
            MultiRoleHolder.getInstance().setCameraCallProgressState(false);
            finish();
            return;
        }

        videoConfig = VideoEncoderConfig.getInstance();
        audioEncoder = AudioEncoderThread.getInstance();
        textureView = findViewById(R.id.texture_view);
        versionLessThanJtcLayout = findViewById(R.id.bottom_action_layout_version_less_than_jtc_5_6_7);
        bottomActionLayout = findViewById(R.id.bottom_action_layout);
        bottomActionLayoutVideo = findViewById(R.id.bottom_action_layout_video);
        bottomActionLayoutEndBtnVideoAudio = findViewById(R.id.bottom_action_layout_end_btn_video_audio);
        cameraHeaderLayout = findViewById(R.id.camera_header_layout);
        layoutAudioCall = findViewById(R.id.layout_audiocall);
        bottomEndBtnLayoutVideo = findViewById(R.id.bottom_end_btn_layout_video);
        bottomEndBtnAudioLayout = findViewById(R.id.bottom_end_btn_audio_layout);
        layoutVideoCall = findViewById(R.id.layout_videocall);
        nameText = findViewById(R.id.txtname);
        bottomMuteIcon = findViewById(R.id.bottom_mute_icon);
        bottomMuteText = findViewById(R.id.bottom_mute_text);
        videoMuteIcon = findViewById(R.id.video_mute_icon);
        videoMuteText = findViewById(R.id.video_mute_text);
        pulseLayout = findViewById(R.id.pulseLayout);
        bottomFlipIcon = findViewById(R.id.bottom_flip_icon);
        bottomFlipIconVersion = findViewById(R.id.bottom_flip_icon_version);
        progressBarCameraFlip = findViewById(R.id.progress_bar_camera_flip);
        progressBarCameraFlipVersion = findViewById(R.id.progress_bar_camera_flip_version);
        bottomEndIconVideo = findViewById(R.id.bottom_end_icon_video);
        bottomEndIconAudio = findViewById(R.id.bottom_end_icon_audio);
        progressBarBottomEndIconVideo = findViewById(R.id.progress_bar_bottom_end_icon_video);
        progressBarBottomEndIconAudio = findViewById(R.id.progress_bar_bottom_end_icon_audio);

        // storeCommand above must have filled commandArgs first; this check reads the peer version
        // from it.
        if (isVersionSupported()) {
            this.bottomActionLayout.setVisibility(View.VISIBLE);
        } else {
            this.versionLessThanJtcLayout.setVisibility(View.VISIBLE);
        }

        // Tells the incoming-call and set-top-box dialog screens to close, so that only this call
        // screen stays open.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.sendBroadcast(new Intent("InComingCallActivity.Close"));
        LocalBroadcastManager broadcastManager2 = LocalBroadcastManager.getInstance(this);
        broadcastManager2.sendBroadcast(new Intent("StbDialogActivity.Close"));

        Intent intent = new Intent(this, JseForegroundService.class);
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
        // running.
        bindService(intent, this.serviceConnection, 1);

        // The integer given to each ControlClickListener tells it which of the five controls was
        // tapped.
        this.bottomFlipIcon.setOnClickListener(new ControlClickListener(this, 0));
        this.bottomFlipIconVersion.setOnClickListener(new ControlClickListener(this, 1));
        this.textureView.setOnClickListener(new ControlClickListener(this, 2));
        this.bottomEndIconVideo.setOnClickListener(new ControlClickListener(this, 3));
        this.bottomEndIconAudio.setOnClickListener(new ControlClickListener(this, 4));

        TextView textView = findViewById(R.id.txttimer);
        // A one-element array gives the timer task a mutable long that it shares by reference.
        long[] _start = new long[]{0};
        if (this.callTimer == null) {
            this.callTimer = new Timer("CallDurationTimerThread");
            // The first tick is one second after start and then one every second on the named
            // timer thread, not on the UI thread.
            this.callTimer.scheduleAtFixedRate(new ElapsedTimerTask(this, _start, textView), 1000, 1000);
        }
        getWindow().addFlags(4194304);
        getWindow().addFlags(128);


    }

    @Override
    public final void onDestroy() {
        // Teardown order: clear the shared call state, close the crop screen while audio is
        // streaming, lower the progress flag, restore the buttons, detach the service helper,
        // unbind, stop the duration updates, then release the camera and encoders.
        super.onDestroy();
        AppLogger.getInstance().getClass();
        MultiRoleHolder.getInstance().resetCallState();

        if (JseForegroundService.isAudioStreaming) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
            broadcastManager.sendBroadcast(new Intent("CropImageActivity.Close"));
        }

        MultiRoleHolder.getInstance().setCameraCallProgressState(false);

        if (this.bottomFlipIcon != null) {
            this.bottomFlipIcon.setEnabled(true);
        }
        if (this.bottomFlipIconVersion != null) {
            this.bottomFlipIconVersion.setEnabled(true);
        }
        // Only the video end icon is checked for null; the audio icon and both spinners are
        // switched along with it.
        if (this.bottomEndIconVideo != null) {
            this.bottomEndIconVideo.setVisibility(View.VISIBLE);
            this.bottomEndIconAudio.setVisibility(View.VISIBLE);
            this.progressBarBottomEndIconVideo.setVisibility(View.INVISIBLE);
            this.progressBarBottomEndIconAudio.setVisibility(View.INVISIBLE);
        }

        JseForegroundService service = this.foregroundService2;
        if (service != null) {
            // Locks on the service object while clearing nsdHelper, so the change is ordered with
            // other code that locks the same service.
            synchronized (service) {
                service.nsdHelper = null;
            }
        }

        if (this.serviceBound) {
            unbindService(this.serviceConnection);
            this.serviceBound = false;
        }

        if (this.durationUpdater != null) {
            this.mainHandler.removeCallbacks(this.durationUpdater);
        }
        releaseResources();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppLogger.getInstance().getClass();
        // Pausing only stops the preview host loop. The camera, encoders and timer stay alive
        // until onDestroy.
        if (this.videoStreamer != null) {
            this.videoStreamer.running = false;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppLogger.getInstance().getClass();
    }

    @Override
    public final void onStart() {
        AppLogger.getInstance().getClass();
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
        AppLogger.getInstance().getClass();
    }

    /**
     * Empty and without a call to super, so the back key does not close the call screen.
     */
    @Override
    public final void onBackPressed() {
    }

    /**
     * Muted shows the mute text and active-mute icons and stops the pulse. Unmuted shows the
     * active text and normal icons and restarts the pulse.
     */
    public final void updateMuteUi() {
        if (this.muted) {
            setMuteText(getString(R.string.mic_on_mute));
            setPulseAnimation(false);
            setMuteIcons(R.drawable.ic_stb_pair_mute_active_icon, R.drawable.stb_video_mute);
            return;
        }
        setMuteText(getString(R.string.mic_active));
        setPulseAnimation(true);
        setMuteIcons(R.drawable.ic_stb_pair_mute_icon, R.drawable.stb_video_unmute);
    }

    public final void releaseResources() {
        // The timer is cancelled but not cleared, so onCreate's null check would not start a new
        // one on this instance.
        if (this.callTimer != null) {
            this.callTimer.cancel();
        }
        // The capture session is closed before the camera device it belongs to.
        closeCaptureSession();
        if (this.cameraDevice != null) {
            this.cameraDevice.close();
        }
        if (this.audioStreamer != null) {
            this.audioStreamer.stop();
        }
        if (this.videoStreamer != null) {
            this.videoStreamer.stop();
        }
        // Clearing the device lets a later startVideo open the camera again, because it only opens
        // one when this is null.
        this.cameraDevice = null;
    }

    public final void hideControls() {
        // The version-dependent row is hidden only for older peers; the other three layouts are
        // always hidden.
        if (!isVersionSupported()) {
            this.versionLessThanJtcLayout.setVisibility(View.GONE);
        }
        this.bottomActionLayout.setVisibility(View.GONE);
        this.cameraHeaderLayout.setVisibility(View.GONE);
        this.layoutVideoCall.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the codec and recorder only when nothing is recording yet or applyAudioParams
     * flagged a change. Otherwise it only makes sure the encoder thread is running. With streaming
     * set (a "RAW" type), no codec is created and only the recorder is prepared.
     */
    public final void startAudio() {
        AudioEncoderThread encoder = this.audioEncoder;
        // Set up the encoder and recorder again when not prepared yet or the parameters changed
        if (!encoder.recording || encoder.configChanged) {
            int index = 0;
            // Both flags are cleared before rebuilding. recording becomes true only after the
            // buffer is allocated below.
            encoder.recording = false;
            encoder.configChanged = false;
            if (encoder.recorder != null) {
                encoder.release();
            }
            try {
                if (!encoder.streaming) {
                    // The format is mono; the bitrate and sample rate come from the values set by
                    // the apply methods.
                    AudioEncoderThread.audioFormat = MediaFormat.createAudioFormat(AudioEncoderThread.mimeType, encoder.sampleRate, 1);
                    AudioEncoderThread.audioFormat.setInteger("aac-profile", 2);
                    AudioEncoderThread.audioFormat.setInteger("channel-mask", 16);
                    AudioEncoderThread.audioFormat.setInteger("bitrate", encoder.bitRate);
                    AudioEncoderThread.audioFormat.setInteger("sample-rate", encoder.sampleRate);
                    AudioEncoderThread.audioFormat.setInteger("channel-count", 1);
                    encoder.codec = MediaCodec.createEncoderByType(AudioEncoderThread.mimeType);
                    // The last argument, 1, is MediaCodec.CONFIGURE_FLAG_ENCODE, which makes this
                    // codec an encoder.
                    encoder.codec.configure(AudioEncoderThread.audioFormat, null, null, 1);
                    encoder.codec.start();
                    encoder.inputBuffers = encoder.codec.getInputBuffers();
                    encoder.outputBuffers = encoder.codec.getOutputBuffers();
                }
            } catch (IOException e) {
                GeneralUtils.handleException(e);
            } catch (IllegalStateException e) {
                AppLogger.getInstance().getClass();
            }
            try {
                // Audio sources tried in turn until one gives an initialized recorder
                int[] audioSources = {1, 7, 0, 5, 6};
                // Integer division rounds down before the multiply. For example, a minimum of 3584
                // gives (3 + 1) * 1024 = 4096.
                int minBufferSize = AudioRecord.getMinBufferSize(encoder.sampleRate, 16, 2);
                // bufferSize is static and shared. It only grows, to a whole multiple of 1024 at
                // or above the device minimum.
                if (AudioEncoderThread.bufferSize < minBufferSize) {
                    AudioEncoderThread.bufferSize = (minBufferSize / 1024 + 1) * 1024;
                }
                for (; index < 5; index++) {
                    int audioSource = audioSources[index];
                    try {
                        encoder.recorder = new AudioRecord(audioSource, encoder.sampleRate, 16, 2, AudioEncoderThread.bufferSize);
                        if (encoder.recorder.getState() != 1) {
                            encoder.recorder = null;
                        }
                    } catch (Exception e) {
                        encoder.recorder = null;
                    }
                    if (encoder.recorder != null) {
                        break;
                    }
                }
                // If all five sources fail, recorder is null, this call throws, and the outer
                // catch logs it. startAudio then returns without setting recording.
                encoder.recorder.startRecording();
            } catch (Exception e) {
                AppLogger.getInstance().getClass();
            }
            if (encoder.recorder == null) {
                return;
            }
            // The multiplication comes before the division, so truncation happens only once. For
            // example, 16000 Hz and 20 ms give 16000 * 20 / 1000 * 2 = 640 bytes per read.
            encoder.readSize = encoder.sampleRate * encoder.frameDurationMs / 1000 * 2;
            encoder.pcmBuffer = ByteBuffer.allocateDirect(encoder.readSize);
            encoder.recording = true;
        }
        AudioEncoderThread audioThread = this.audioEncoder;
        // A thread can only be started once, so the running flag guards later calls. It is set
        // before start() because run() loops only while it is true.
        if (!audioThread.running) {
            audioThread.running = true;
            audioThread.start();
        }
        // Set even when the rebuild above was skipped. onDestroy reads it to decide whether to
        // close the crop screen.
        JseForegroundService.isAudioStreaming = true;
    }

    /**
     * Steps: open the camera once, build the encoder format, create the codec, attach its
     * callback, configure it, take its input surface, start the renderer on that surface, start
     * the codec, then set up the preview host and the surface callback.
     */
    public final void startVideo(int width, int height) {
        if (this.cameraDevice == null) {
            try {
                this.cameraManager = (android.hardware.camera2.CameraManager) getSystemService(Context.CAMERA_SERVICE);
                String[] cameraIdList = this.cameraManager.getCameraIdList();
                AppLogger.getInstance().getClass();
                // For example, ids ["0", "1"] with useFrontCamera false open "1". A single id, or
                // useFrontCamera true, opens "0".
                String cameraId = (useFrontCamera || cameraIdList.length <= 1) ? cameraIdList[0] : cameraIdList[1];
                AppLogger.getInstance().getClass();
                // Without the camera permission nothing is opened and no message is shown, but the
                // encoder setup below still runs.
                if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    if (cameraId != null) {
                        // Opening is asynchronous: CameraDeviceCallback receives the device later.
                        // The null handler makes it call back on this thread's looper.
                        this.cameraManager.openCamera(cameraId, new CameraDeviceCallback(this, 1), null);
                    } else {
                        Toast.makeText(this, "Camera not available", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (CameraAccessException e) {
                AppLogger.getInstance().getClass();
            }
        }
        // The size is written into the shared VideoEncoderConfig before the format is built from
        // the same values.
        this.videoConfig.width = width;
        this.videoConfig.height = height;
        String mimeType = videoConfig.mimeType;
        int frameRate = videoConfig.frameRate;
        int level = videoConfig.level;
        long bitRate = videoConfig.bitRate;
        android.media.MediaFormat mediaFormat = android.media.MediaFormat.createVideoFormat(mimeType, width, height);
        // The long bitrate from the config is narrowed to int for the format key.
        mediaFormat.setInteger("bitrate", (int) bitRate);
        mediaFormat.setInteger("frame-rate", frameRate);
        mediaFormat.setInteger("color-format", 2130708361);
        mediaFormat.setInteger("profile", 1);
        mediaFormat.setInteger("level", level);
        mediaFormat.setInteger("bitrate-mode", 1);
        mediaFormat.setInteger("i-frame-interval", 5);
        try {
            videoConfig.codec = android.media.MediaCodec.createEncoderByType(mimeType);
        } catch (IOException e2) {
            AppLogger logger2 = AppLogger.getInstance();
            e2.getMessage();
            logger2.getClass();
            return;
        }
        if (videoConfig.codec != null) {
            // The encoder thread is created on the first call only and reused by later calls.
            if (videoConfig.handlerThread == null) {
                videoConfig.handlerThread = new HandlerThread("threadVideoEncoder");
                videoConfig.handlerThread.start();
                videoConfig.handler = new Handler(videoConfig.handlerThread.getLooper());
            }
            // In asynchronous mode setCallback must come before configure. Output buffers are then
            // delivered on the encoder thread.
            videoConfig.codec.setCallback(new CodecOutputCallback(videoConfig), videoConfig.handler);
        }
        try {
            // On a failed configure the method returns before any input surface, renderer or
            // preview host is made.
            videoConfig.codec.configure(mediaFormat, null, null, 1);
        } catch (Exception e3) {
            AppLogger logger3 = AppLogger.getInstance();
            e3.toString();
            logger3.getClass();
            return;
        }
        // MediaCodec only allows createInputSurface after configure and before start, which fixes
        // this position.
        this.inputSurface = this.videoConfig.codec.createInputSurface();
        // A renderer already running is stopped before it is replaced.
        if (this.audioStreamer != null && this.audioStreamer.renderThread != null) {
            this.audioStreamer.stop();
        }
        this.audioStreamer = new PreviewRenderer(new SurfaceRenderer(this), this);
        PreviewRenderer previewRenderer = this.audioStreamer;
        previewRenderer.paused = false;
        CallbackPoster callbackPoster = new CallbackPoster(this, 0);
        // Renderer callbacks are posted to the main looper through CallbackPoster mode 0.
        Handler handler = new Handler(Looper.getMainLooper());
        previewRenderer.callbackPoster = callbackPoster;
        previewRenderer.handler = handler;
        // The renderer draws the camera into the encoder's input surface, which then starts.
        previewRenderer.start(this.inputSurface, width, height, Math.max(width, height), 0);
        videoConfig.codec.start();
        CameraPreviewListener cameraPreviewListener = new CameraPreviewListener(this, 2);
        this.videoStreamer = new PreviewHost(cameraPreviewListener, this);
        PreviewHost previewHost = this.videoStreamer;
        CallbackPoster callbackPoster2 = new CallbackPoster(this, 1);
        Handler handler2 = new Handler(Looper.getMainLooper());
        previewHost.callbackPoster = callbackPoster2;
        previewHost.handler = handler2;
        this.textureView.setVisibility(View.VISIBLE);
        // Removing the previous callback keeps repeated startVideo calls from registering the
        // holder callback twice.
        if (this.surfaceCallback != null) {
            this.textureView.getHolder().removeCallback(this.surfaceCallback);
        }
        this.surfaceCallback = new SurfaceCallbackAdapter(this, 0);
        this.textureView.getHolder().addCallback(this.surfaceCallback);
    }

    /**
     * The type in commandArgs[0] decides which index holds the peer version; the threshold is
     * 5007000. For example, "VC" with commandArgs[9] = "5006999" gives false. An unknown type, or
     * an array too short for its index, also gives false.
     */
    public final boolean isVersionSupported() {
        try {
            AppLogger.getInstance().getClass();
            // The peer's version sits at a different index for each call type
            switch (commandArgs[0]) {
                case "AC":
                    return Integer.parseInt(this.commandArgs[7]) >= 5007000;
                case "VC":
                    return Integer.parseInt(this.commandArgs[9]) >= 5007000;
                case "AVC":
                    return Integer.parseInt(this.commandArgs[13]) >= 5007000;
                default:
                    return false;
            }
        } catch (IndexOutOfBoundsException e) {
            AppLogger.getInstance().getClass();
            return false;
        }
    }

    /**
     * Reads strArr[1] to strArr[4] as the mime type, bitrate, sample rate and frame duration in
     * ms. Any value that differs from the current one sets configChanged, so startAudio rebuilds
     * the codec and recorder. For example, "48000" against a current 44100 triggers a rebuild. The
     * method is synchronized on the activity so two updates cannot interleave. Any failure, such
     * as a short array or a non-number, is only logged; fields set before the failure keep their
     * new values.
     */
    public final synchronized void applyAudioParams(String[] strArr) {
        try {
            AudioEncoderThread encoder = this.audioEncoder;
            String mimeType = strArr[1];
            // The static mimeType must be compared before it is overwritten two lines below.
            if (!mimeType.equals(AudioEncoderThread.mimeType)) {
                encoder.configChanged = true;
            }
            encoder.streaming = mimeType.equals("RAW");
            AudioEncoderThread.mimeType = mimeType;
            AudioEncoderThread encoder1 = this.audioEncoder;
            int bitRate = Integer.parseInt(strArr[2]);
            if (encoder1.bitRate != bitRate) {
                encoder1.configChanged = true;
            }
            encoder1.bitRate = bitRate;
            AudioEncoderThread encoder2 = this.audioEncoder;
            int sampleRate = Integer.parseInt(strArr[3]);
            if (encoder2.sampleRate != sampleRate) {
                encoder2.configChanged = true;
            }
            encoder2.sampleRate = sampleRate;
            AudioEncoderThread encoder3 = this.audioEncoder;
            int frameDurationMs = Integer.parseInt(strArr[4]);
            if (encoder3.frameDurationMs != frameDurationMs) {
                encoder3.configChanged = true;
            }
            encoder3.frameDurationMs = frameDurationMs;
            startAudio();
            // After audio restarts, DispatchTask mode 15 runs on the UI thread with the same
            // array.
            runOnUiThread(new DispatchTask(this, strArr, 15));
        } catch (Exception e) {
            AppLogger.getInstance().getClass();
        }
    }

    /**
     * Does the same parameter update as applyAudioParams, then posts StatusRunnable in mode 1 with
     * z instead of DispatchTask.
     */
    public final synchronized void applyParamsAndNotify(boolean z,
                                              String[] strArr) {
        try {
            AudioEncoderThread encoder = this.audioEncoder;
            String mimeType = strArr[1];
            if (!mimeType.equals(AudioEncoderThread.mimeType)) {
                encoder.configChanged = true;
            }
            encoder.streaming = mimeType.equals("RAW");
            AudioEncoderThread.mimeType = mimeType;
            AudioEncoderThread encoder1 = this.audioEncoder;
            int bitRate = Integer.parseInt(strArr[2]);
            if (encoder1.bitRate != bitRate) {
                encoder1.configChanged = true;
            }
            encoder1.bitRate = bitRate;
            AudioEncoderThread encoder2 = this.audioEncoder;
            int sampleRate = Integer.parseInt(strArr[3]);
            if (encoder2.sampleRate != sampleRate) {
                encoder2.configChanged = true;
            }
            encoder2.sampleRate = sampleRate;
            AudioEncoderThread encoder3 = this.audioEncoder;
            int frameDurationMs = Integer.parseInt(strArr[4]);
            if (encoder3.frameDurationMs != frameDurationMs) {
                encoder3.configChanged = true;
            }
            encoder3.frameDurationMs = frameDurationMs;
            startAudio();
            runOnUiThread(new StatusRunnable(this, z, strArr, 1));
        } catch (Exception e) {
            AppLogger.getInstance().getClass();
        }
    }

    public final void storeCommand(String[] strArr) {
        // Other command types leave commandArgs unchanged, so it stays null when the first command
        // had another type.
        if (strArr[0].equals("AC") || strArr[0].equals("VC") || strArr[0].equals("AVC")) {
            this.commandArgs = new String[strArr.length];
            this.commandArgs = Arrays.copyOf(strArr, strArr.length);
        }
    }

}
