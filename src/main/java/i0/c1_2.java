/*
 * Static helpers, each forwarding to a single platform constructor or builder call that exists
 * from Android API level 28 on, so callers must invoke them only on such devices.
 */
package i0;

import android.app.Notification;
import android.app.job.JobInfo;
import android.graphics.Typeface;
import android.net.NetworkRequest;
import android.text.style.TypefaceSpan;

public abstract class c1_2 {
    public static TypefaceSpan c(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }

    public static void j(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void k(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void i(Notification.Action.Builder builder, int semanticAction) {
        builder.setSemanticAction(semanticAction);
    }
}
