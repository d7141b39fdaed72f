/*
 * Base click listener. Subclasses implement onDebouncedClick, and because the flag is static, a
 * click on any subclass instance blocks all of them until the reset runs.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

// Ignores further clicks until the main looper has run the reset task.
public abstract class DebouncedClickListener implements View.OnClickListener {

    public static final TaskRunnable resetTask = new TaskRunnable(0);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean clickEnabled = true;

    @Override
    public final void onClick(View v) {
        if (clickEnabled) {
            // The flag is cleared before the handler is called, so a click that arrives again
            // during onDebouncedClick is dropped.
            clickEnabled = false;
            mainHandler.post(resetTask);
            onDebouncedClick(v);
        }
    }

    public abstract void onDebouncedClick(View v);
}
