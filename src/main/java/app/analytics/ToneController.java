/*
 * Keeps one shared ToneGenerator, created on activation and released on deactivation, with all
 * access serialized on a single lock.
 */
package app.analytics;

import android.media.ToneGenerator;

import kotlin.Unit;

public abstract class ToneController {
    public static ToneGenerator toneGenerator;
    public static final Object lock = new Object();

    public static final void setToneActive(boolean active) {
        synchronized (lock) {
            // creates the generator only when it is missing, releases it when deactivated
            if (active && ToneController.toneGenerator == null) {
                try {
                    ToneController.toneGenerator = new ToneGenerator(8, 80);
                } catch (RuntimeException e) {
                    // A failed construction leaves the field null, so the next activation tries
                    // again.
                    ToneController.toneGenerator = null;
                    e.printStackTrace();
                }
            } else if (!active) {
                ToneGenerator generator = ToneController.toneGenerator;
                if (generator != null) {
                    generator.release();
                }
                // Deactivating with no generator skips the release and just sets the field to null
                // again.
                ToneController.toneGenerator = null;
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
