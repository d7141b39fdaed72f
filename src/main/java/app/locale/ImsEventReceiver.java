package app.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.w_2;

import app.analytics.AppLogger;

/**
 * Registered by App for android.media.VOLUME_CHANGED_ACTION: a volume key pressed while an
 * incoming call rings silences the ring (the call registry stops its ringtone; nothing happens
 * when nothing rings).
 */
public class ImsEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction())) {
            AppLogger.getInstance();
            w_2.l().R();
        }
    }
}
