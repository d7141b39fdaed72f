package app.loading;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Non-cancelable "please wait" popup with a spinner and a message over the given activity, which
 * it holds only weakly. show() and hide()/dismiss() do nothing once the activity is gone or
 * finishing.
 */
public class AdLoadDetails {
    public final WeakReference<? extends Activity> activityRef;
    public final String message;
    public Dialog dialog;

    public AdLoadDetails(WeakReference<? extends Activity> activityRef, String message) {
        this.activityRef = activityRef;
        this.message = message;
    }

    public void show() {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        if (dialog == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int pad = (int) (24 * activity.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            layout.addView(new ProgressBar(activity));
            TextView text = new TextView(activity);
            text.setText(message);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            dialog = new Dialog(activity);
            dialog.setContentView(layout);
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) dialog.show();
    }

    public void hide() {
        dismiss();
    }

    public void dismiss() {
        Activity activity = activityRef.get();
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
