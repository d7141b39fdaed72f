/*
 * Handles the reply to a Retrofit request made for SettingsFragment in one of two ways, picked by
 * mode. Mode 0 follows the QR scan path started in QrScanResultHandler: it closes the wait dialog
 * and posts a follow-up task to the main thread after 100 ms. Any other mode treats the reply as
 * account info from discovery. There, a null body or a failure restarts discovery while
 * discoveryAttempts is at most 1, otherwise disables the fragment's children, and reports the
 * error to EventTracker.
 */
package app.settings;

import android.os.Handler;
import android.os.Looper;

import app.analytics.AppLogger;
import app.analytics.EventTracker;
import app.core.DispatchTask;
import app.task2.TaskRunnable;

import com.galsavik.jse.App;
import com.galsavik.jse.data.model.AccountInfo;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountInfoCallback implements Callback
{
    public final SettingsFragment fragment;
    public final int mode;

    public AccountInfoCallback(SettingsFragment fragment, int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        switch (mode) {
            case 0:
                AppLogger.getInstance();
                Objects.toString(response);
                // QrScanResultHandler shows the wait dialog before sending the request, so both
                // outcomes of mode 0 close it here.
                fragment.waitDialog.dismiss();
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(this, response, 18), 100);
                break;
            default:
                AppLogger.getInstance();
                // Cleared on every reply, so the fragment no longer counts discovery as running,
                // whether or not it is restarted below.
                fragment.discoveryStarted = false;
                AccountInfo info = (AccountInfo) response.body();
                AppLogger.getInstance();
                Objects.toString(info);
                if (info == null) {
                    if (fragment.discoveryAttempts <= 1) {
                        fragment.beginDiscovery();
                    } else {
                        fragment.setChildrenEnabled(false);
                    }
                    // The fragment may be detached by the time the reply arrives, so App.instance
                    // stands in when getContext() returns null.
                    EventTracker.getInstance().logGetInfoError(fragment.getContext() != null ? fragment.getContext() : App.instance, "INVALID_ACCOUNTINFO", "SettingsFragment -> ");
                } else {
                    fragment.setChildrenEnabled(true);
                }
        }

    }

    @Override
    public void onFailure(Call call, Throwable t)
    {
        switch (mode) {
        case 0: {
            AppLogger.getInstance();
            t.getMessage();
            fragment.waitDialog.dismiss();
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new TaskRunnable(this,19), 100);
            break;
        }
        default: {
            AppLogger.getInstance();
            t.getMessage();
            AppLogger.getInstance();
            String msg = t.toString();
            // Error text longer than 100 characters is cut to its first 99: a 150-character
            // message keeps 99, while one of exactly 100 is logged whole.
            EventTracker.getInstance().logGetInfoError(fragment.getContext() != null ? fragment.getContext() : App.instance, msg.length() > 100 ? msg.substring(0, 99) : msg, "SettingsFragment -> ");
            fragment.discoveryStarted = false;
            if (fragment.discoveryAttempts <= 1) {
                fragment.beginDiscovery();
            } else {
                fragment.setChildrenEnabled(false);
            }
            break;
        }}
    }


}
