package app.mediastream;

import android.view.View;

import app.analytics.AppLogger;

import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair;

/**
 * Switches the camera-call screen to video for a VC (kind 0) or AVC (kind 1) command, on the UI
 * thread: audioOnly picks the audio layout, the video fields give the encoder its mime type, bit
 * rate, size, frame rate and level (VC from field 1, AVC after its four audio fields, from 5), and
 * the two fields after them name the caller.
 */
public final class StatusRunnable implements Runnable {
    public final Camera2ActivitySTBPair activity;
    public final boolean audioOnly;
    public final String[] command;
    public final int kind;

    public StatusRunnable(Camera2ActivitySTBPair activity, boolean audioOnly, String[] command, int kind) {
        this.activity = activity;
        this.audioOnly = audioOnly;
        this.command = command;
        this.kind = kind;
    }

    @Override
    public void run() {
        int first = kind == 0 ? 1 : 5;
        if (activity.durationUpdater != null) {
            activity.mainHandler.removeCallbacks(activity.durationUpdater);
        }
        activity.setAudioCallMode(audioOnly);
        if (command.length > first + 7) {
            activity.setDisplayName(command[first + 6], command[first + 7]);
        }
        try {
            VideoEncoderConfig config = activity.videoConfig;
            config.mimeType = command[first];
            config.bitRate = Long.parseLong(command[first + 1]);
            int width = Integer.parseInt(command[first + 2]);
            int height = Integer.parseInt(command[first + 3]);
            config.frameRate = Integer.parseInt(command[first + 4]);
            config.level = Integer.parseInt(command[first + 5]);
            activity.cameraHeaderLayout.setVisibility(View.VISIBLE);
            activity.startVideo(width, height);
        } catch (RuntimeException e) {
            AppLogger.getInstance().log("video parameters: " + e);
        }
    }
}
