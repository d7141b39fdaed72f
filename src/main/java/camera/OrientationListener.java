/*
 * Sends device orientation to one of two owners chosen by mode. Mode 0 snaps the angle to a
 * quarter-turn index in VideoCodecManager.counter; any other mode stores the raw degrees in
 * PreviewRenderer.rotation.
 */
package camera;

import android.content.Context;
import android.view.OrientationEventListener;

import app.preview.PreviewRenderer;

public final class OrientationListener extends OrientationEventListener {
    public final int mode;
    public final Object target;

    public OrientationListener(Object target2, Context x0, int mode2) {
        // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
        super(x0, 3);
        this.mode = mode2;
        this.target = target2;
    }

    private synchronized void updateRotation(int orientation) {
        // Windows around 0, 90, 180 and 270 degrees give 0, 3, 2 and 1. Angles between windows,
        // and -1 for an unknown orientation, keep the previous value. Example: 95 gives 3, and 200
        // changes nothing.
        if (orientation >= 0 && orientation <= 30) {
            ((VideoCodecManager) this.target).counter = 0;
        } else if (80 <= orientation && orientation <= 110) {
            ((VideoCodecManager) this.target).counter = 3;
        } else if (155 <= orientation && orientation <= 185) {
            ((VideoCodecManager) this.target).counter = 2;
        } else if (245 <= orientation && orientation <= 275) {
            ((VideoCodecManager) this.target).counter = 1;
        } else if (335 <= orientation && orientation <= 360) {
            ((VideoCodecManager) this.target).counter = 0;
        }
    }

    private synchronized void updateDegrees(int orientation) {
        ((PreviewRenderer) this.target).rotation = orientation;
    }

    @Override
    public final synchronized void onOrientationChanged(int i) {
        switch (this.mode) {
            case 0:
                updateRotation(i);
                return;
            default:
                updateDegrees(i);
                return;
        }
    }
}
