/*
 * Runnable that releases the outgoing call activity's preview renderer when run.
 */
package garvetec;

import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;

public final class OutgoingCallCleanup implements Runnable {
    private final OutgoingCallingActivity activity;
    private final int type;

    public OutgoingCallCleanup(final OutgoingCallingActivity activity, final int type) {
        this.activity = activity;
        this.type = type;
    }

    /**
     * Each type releases the renderer and clears the field; with no renderer present it does
     * nothing.
     */
    @Override public void run() {
        switch (type) {
            case 0: cleanupInner(); break;
            default: cleanupOuter(); break;
        }
    }

    private void cleanupOuter() {
        final OutgoingCallingActivity activity = this.activity;
        if (activity.previewRenderer != null) {
            activity.previewRenderer.release();
            // Clearing the field lets OutgoingSurfaceCallback build a fresh renderer on the next
            // preview surface change and keeps surfaceDestroyed from touching a released one.
            activity.previewRenderer = null;
        }
    }

    private void cleanupInner() {
        final OutgoingCallingActivity activity = this.activity;
        if (activity.previewRenderer != null) {
            activity.previewRenderer.release();
            activity.previewRenderer = null;
        }
    }
}
