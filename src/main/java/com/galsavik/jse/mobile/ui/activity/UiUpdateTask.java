/*
 * Runnable that performs one of five UI or call-state actions, picked by type, on a target whose
 * class depends on the type, using the boolean flag. Type 0 shows or hides MainActivity's network
 * status, 1 updates the online status on SettingsScreenActivity's SettingsFragment, 2 calls
 * onTransfer on each JseForegroundService listener, and 3 shows or hides OutgoingCallingActivity's
 * conference header. Any other type enables or disables a CallControlHolder's controller. A target
 * of the wrong class throws ClassCastException.
 */
package com.galsavik.jse.mobile.ui.activity;

import android.view.View;

import androidx.appcompat.widget.w_2;
import androidx.fragment.app.Fragment;

import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;

import app.analytics.AppLogger;
import app.callback.CallEventListener;
import calling.CallControlHolder;
import app.ads3.MultiRoleHolder;
import app.settings.SettingsFragment;

import java.util.HashSet;

public final class UiUpdateTask implements Runnable {
    public final int type;
    public final Object target;
    public final boolean flag;

    public UiUpdateTask(int type, Object target, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final MainActivity activity = (MainActivity)this.target;
                // The message is shown only when flag is true and w_2.l().k() returns 0; in every
                // other case the view is hidden.
                if (this.flag) {
                    if (w_2.l().k() == 0) {
                        activity.mNetworkStatus.setText(R.string.ont_already_oncall);
                        activity.mNetworkStatus.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                activity.mNetworkStatus.setVisibility(View.GONE);
                return;
            case 1:
                final SettingsScreenActivity settingsScreenActivity = (SettingsScreenActivity)this.target;
                AppLogger.getInstance().getClass();
                final Fragment fragment = settingsScreenActivity.currentFragment;
                // The status passed on is true only when the app registration status and flag are
                // both true.
                if (fragment != null && fragment instanceof SettingsFragment) {
                    ((SettingsFragment)fragment).updateOnlineStatus(MultiRoleHolder.getInstance().isAppRegStatus() && this.flag);
                }
                return;
            case 2:
                for (final CallEventListener callEventListener : (HashSet<CallEventListener>) ((JseForegroundService)this.target).listeners) {
                    // Null entries in the listener set are skipped.
                    if (callEventListener != null) {
                        callEventListener.onTransfer();
                    }
                }
                return;
            case 3:
                final OutgoingCallingActivity outgoingCallingActivity = (OutgoingCallingActivity)this.target;
                if (this.flag) {
                    outgoingCallingActivity.conferenceHeader.setVisibility(View.VISIBLE);
                    outgoingCallingActivity.conferenceHeaderVisible = true;
                    // Focus moves to the conference input only when the header is shown; hiding it
                    // leaves focus where it is.
                    outgoingCallingActivity.conferenceInput.requestFocus();
                } else {
                    outgoingCallingActivity.conferenceHeader.setVisibility(View.GONE);
                    outgoingCallingActivity.conferenceHeaderVisible = false;
                }
                return;
            default:
                ((CallControlHolder)this.target).controller.setEnabled(this.flag);
        }
    }
}
