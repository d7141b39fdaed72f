package app.mediastream;

import com.galsavik.jse.R;
import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair;

/**
 * Camera-call screen update for a set-top box command, run on the UI thread. kind 0 CANCEL: the
 * screen closes; 1 MUTE: the microphone state flips; 2 HOLD and 4 REMOTEHOLD: the pulse stops;
 * 3 RESUME and 5 REMOTERESUME: the mute state is shown again (pulse back unless muted);
 * 6 ONJOINEDCONFERENCE: the name shows the conference.
 */
public final class DurationRunnable implements Runnable {
    public final Camera2ActivitySTBPair activity;
    public final int kind;

    public DurationRunnable(Camera2ActivitySTBPair activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.muted = !activity.muted;
                activity.updateMuteUi();
                break;
            case 2:
            case 4:
                activity.setPulseAnimation(false);
                break;
            case 3:
            case 5:
                activity.updateMuteUi();
                break;
            default:
                activity.setDisplayName(activity.getString(R.string.conference_call), null);
                break;
        }
    }
}
