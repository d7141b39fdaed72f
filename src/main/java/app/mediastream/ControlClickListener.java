package app.mediastream;

import android.view.View;

import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair;

/**
 * Controls of the camera-call screen. kind 0 and 1: the flip buttons switch between front and
 * back camera (the camera reopens with the same size); 2: a tap on the picture shows or hides the
 * controls; 3 and 4: the end buttons tell the set-top box to end the call and wait for its END.
 */
public final class ControlClickListener implements View.OnClickListener {
    public final Camera2ActivitySTBPair activity;
    public final int kind;

    public ControlClickListener(Camera2ActivitySTBPair activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            case 1: {
                View icon = kind == 0 ? activity.bottomFlipIcon : activity.bottomFlipIconVersion;
                View progress = kind == 0 ? activity.progressBarCameraFlip : activity.progressBarCameraFlipVersion;
                icon.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                activity.useFrontCamera = !activity.useFrontCamera;
                activity.closeCaptureSession();
                if (activity.cameraDevice != null) {
                    activity.cameraDevice.close();
                    activity.cameraDevice = null;
                }
                // The encoder and the renderer drawing into it are made again for the new camera.
                if (activity.audioStreamer != null) {
                    activity.audioStreamer.stop();
                    activity.previewSurface = null;
                }
                activity.videoConfig.stopCodec();
                activity.startVideo(activity.videoConfig.width, activity.videoConfig.height);
                break;
            }
            case 2:
                if (activity.cameraHeaderLayout.getVisibility() == View.VISIBLE) {
                    activity.hideControls();
                } else {
                    activity.cameraHeaderLayout.setVisibility(View.VISIBLE);
                    activity.bottomActionLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                activity.bottomEndIconVideo.setOnClickListener(null);
                activity.bottomEndIconAudio.setOnClickListener(null);
                activity.bottomEndIconVideo.setVisibility(View.INVISIBLE);
                activity.bottomEndIconAudio.setVisibility(View.INVISIBLE);
                activity.progressBarBottomEndIconVideo.setVisibility(View.VISIBLE);
                activity.progressBarBottomEndIconAudio.setVisibility(View.VISIBLE);
                TcpServerThread.getInstance().sendReply("END");
                break;
        }
    }
}
